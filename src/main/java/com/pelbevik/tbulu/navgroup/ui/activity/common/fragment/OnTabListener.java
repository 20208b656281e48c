package com.pelbevik.tbulu.navgroup.ui.activity.common.fragment;

import android.support.v4.app.Fragment;

/**
 * <p/>
 * 子fragment中一系列切换Tab的状态的回调接口
 * 新建类的时候需要在里面抽象出来特有的onTabChanged事件，
 * 比如各种临时生成的对象在切换的时候需要清空之类的操作。
 */
public interface OnTabListener {

    /**获得要显示的Fragment*/
    Fragment newFragment(int position);

    /**点击某个Tab*/
    void onTabChanged(int position);

    /**切换了Tab后执行某些操作*/
    void onTabSelected(int position);

}
