package com.pelbevik.android.httpinf.httpimpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pelbevik.android.entity.input.ActivityTreasureInfo;
import com.pelbevik.android.entity.input.DailyCoin;
import com.pelbevik.android.entity.input.LevelInfo;
import com.pelbevik.android.entity.input.LotteryChance;
import com.pelbevik.android.entity.input.LotteryDraw;
import com.pelbevik.android.entity.input.SimpleUserInfo;
import com.pelbevik.android.entity.input.TreasureInfo;
import com.pelbevik.android.entity.output.PageInfo;
import com.pelbevik.android.httpinf.IHttp;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.android.sysconst.CommConst;
import com.pelbevik.android.util.ParamsUtil;
import com.pelbevik.android.util.SequenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * http服务实现
 *
 */
public class HttpImpl implements IHttp{
    /**查询抽奖机会接口*/
    @Override
    public Short queryLotteryChance(Byte shareType, OnResultTListener<LotteryChance> onResultTListener) {
        short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, onResultTListener, -3,
                "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")) {
            return sequence;
        }

        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/queryLotteryChance";
        // 构建接口的参数
        Map<String, String> params = new HashMap<String, String>();
        // 添加公共参数
        ParamsUtil.putPublicParams(params, true);
        // 用户分享类型
        params.put("shareType", String.valueOf(shareType));

        HttpTransportImpl httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);
        if (jsonStr == null) {
            onResultTListener.onResponse(sequence, 1,
                    "\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u7a0d\u540e\u91cd\u8bd5",
                    null);
            return sequence;
        }

        try {
            Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
            });
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "\u6b63\u5e38";

            if (errCode == 0) {
                LotteryChance objInfo = new LotteryChance();

                objInfo.lotteryId = Long.parseLong(map.get("lotteryId"));
                objInfo.shareType = Byte.parseByte(map.get("shareType"));

                onResultTListener.onResponse(sequence, errCode, errMsg, objInfo);
            } else {
                errMsg = map.get("errMsg");
                onResultTListener.onResponse(sequence, errCode, errMsg, null);
            }
        } catch (Exception e) {
            e.printStackTrace();

            onResultTListener.onResponse(sequence, -3,
                    "\u5443~\u6570\u636e\u6709\u70b9\u5f02\u5e38\uff0c\u8bf7\u786e\u8ba4\u662f\u5426\u5df2\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c\uff0c\u6216\u5c06\u95ee\u9898\u53cd\u9988\u7ed9\u6211\u4eec",
                    null);
        }
        return sequence;
    }

    /**抽奖接口*/
    @Override
    public Short lotteryDraw(Byte shareType, Long lotteryId, OnResultTListener<LotteryDraw> onResultTListener) {
        short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, onResultTListener, -3,
                "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")) {
            return sequence;
        }

        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/lotteryDraw";
        // 构建接口的参数
        Map<String, String> params = new HashMap<String, String>();
        // 添加公共参数
        ParamsUtil.putPublicParams(params, true);
        // 用户分享类型
        params.put("shareType", String.valueOf(shareType));

        // 抽奖ID
        params.put("lotteryId", String.valueOf(lotteryId));

        HttpTransportImpl httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);
        if (jsonStr == null) {
            onResultTListener.onResponse(sequence, 1,
                    "\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u7a0d\u540e\u91cd\u8bd5",
                    null);
            return sequence;
        }

        try {
            Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
            });
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "\u6b63\u5e38";

            if (errCode == 0) {
                LotteryDraw objInfo = new LotteryDraw();

                objInfo.winningNumber = Integer.parseInt(map.get("winningNumber"));
                objInfo.info = map.get("info");

                onResultTListener.onResponse(sequence, errCode, errMsg, objInfo);
            } else {
                errMsg = map.get("errMsg");
                onResultTListener.onResponse(sequence, errCode, errMsg, null);
            }
        } catch (Exception e) {
            e.printStackTrace();

            onResultTListener.onResponse(sequence, -3,
                    "\u5443~\u6570\u636e\u6709\u70b9\u5f02\u5e38\uff0c\u8bf7\u786e\u8ba4\u662f\u5426\u5df2\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c\uff0c\u6216\u5c06\u95ee\u9898\u53cd\u9988\u7ed9\u6211\u4eec",
                    null);
        }
        return sequence;
    }

    /**提交中奖联系方式*/
    @Override
    public Short lotteryContactInfo(Long lotteryId, String contactInfo, OnResultListener onResultListener) {
        short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, onResultListener, -3,
                "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")) {
            return sequence;
        }

        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/lotteryContactInfo";
        // 构建接口的参数
        Map<String, String> params = new HashMap<String, String>();
        // 添加公共参数
        ParamsUtil.putPublicParams(params, true);
        params.put("lotteryId", String.valueOf(lotteryId));
        params.put("contactInfo", contactInfo);

        HttpTransportImpl httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);
        if (jsonStr == null) {
            onResultListener.onResponse(sequence, 1,
                    "\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u7a0d\u540e\u91cd\u8bd5");
            return sequence;
        }

        try {
            Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
            });
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "\u6b63\u5e38";

            if (errCode == 0) {

                onResultListener.onResponse(sequence, errCode, errMsg);
            } else {
                errMsg = map.get("errMsg");
                onResultListener.onResponse(sequence, errCode, errMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();

            onResultListener.onResponse(sequence, -3,
                    "\u5443~\u6570\u636e\u6709\u70b9\u5f02\u5e38\uff0c\u8bf7\u786e\u8ba4\u662f\u5426\u5df2\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c\uff0c\u6216\u5c06\u95ee\u9898\u53cd\u9988\u7ed9\u6211\u4eec");
        }
        return sequence;
    }
    /**获取用户等级信息*/
    @Override
    public Short queryLevelInfo(OnResultTListener<LevelInfo> onResultTListener) {
        short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, onResultTListener, -3,
                "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")) {
            return sequence;
        }

        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/queryLevelInfo";
        // 构建接口的参数
        Map<String, String> params = new HashMap<String, String>();
        // 添加公共参数
        ParamsUtil.putPublicParams(params, true);

        HttpTransportImpl httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);
        if (jsonStr == null) {
            onResultTListener.onResponse(sequence, 1,
                    "\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u7a0d\u540e\u91cd\u8bd5",
                    null);
            return sequence;
        }

        try {
            Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
            });
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "\u6b63\u5e38";

            if (errCode == 0) {
                String objArrjsonStr = map.get("levelInfo");
                LevelInfo objInfo = JSON.parseObject(objArrjsonStr, LevelInfo.class);

                onResultTListener.onResponse(sequence, errCode, errMsg, objInfo);
            } else {
                errMsg = map.get("errMsg");
                onResultTListener.onResponse(sequence, errCode, errMsg, null);
            }
        } catch (Exception e) {
            e.printStackTrace();

            onResultTListener.onResponse(sequence, -3,
                    "\u5443~\u6570\u636e\u6709\u70b9\u5f02\u5e38\uff0c\u8bf7\u786e\u8ba4\u662f\u5426\u5df2\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c\uff0c\u6216\u5c06\u95ee\u9898\u53cd\u9988\u7ed9\u6211\u4eec",
                    null);
        }
        return sequence;
    }
    /**每日赠送客币*/
    @Override
    public Short getDailyCoins(OnResultTListener<DailyCoin> onResultTListener) {
        short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, onResultTListener, -3,
                "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")) {
            return sequence;
        }

        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/treasure/getDailyCoins";
        // 构建接口的参数
        Map<String, String> params = new HashMap<String, String>();
        /*协议版本号：*/
        params.put("protocolVersion", String.valueOf(21));

        // 添加公共参数
        ParamsUtil.putPublicParams(params, true);

        HttpTransportImpl httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);
        if (jsonStr == null) {
            onResultTListener.onResponse(sequence, 1,
                    "\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u7a0d\u540e\u91cd\u8bd5",
                    null);
            return sequence;
        }

        try {
            Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
            });
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "\u6b63\u5e38";

            if (errCode == 0) {
                DailyCoin dailyCoin = new DailyCoin();


                if (map.get("userId") != null) {
                    dailyCoin.userId = Long.parseLong(map.get("userId"));
                }

                if (map.get("productType") != null) {
                    dailyCoin.productType = Byte.parseByte(map.get("productType"));
                }

                if (map.get("curCoin") != null) {
                    dailyCoin.curCoin = Integer.parseInt(map.get("curCoin"));
                }

                onResultTListener.onResponse(sequence, errCode, errMsg, dailyCoin);
            } else {
                errMsg = map.get("errMsg");
                onResultTListener.onResponse(sequence, errCode, errMsg, null);
            }
        } catch (Exception e) {
            e.printStackTrace();

            onResultTListener.onResponse(sequence, -3,
                    "\u5443~\u6570\u636e\u6709\u70b9\u5f02\u5e38\uff0c\u8bf7\u786e\u8ba4\u662f\u5426\u5df2\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c\uff0c\u6216\u5c06\u95ee\u9898\u53cd\u9988\u7ed9\u6211\u4eec",
                    null);
        }
        return sequence;
    }

    /**获取当前位置附近宝藏接口*/
    @Override
    public Short aroundTreasures(Float longtitude, Float latitude, PageInfo pageInfo,Byte isOtherTreasure, OnResultTListener<List<TreasureInfo>> onResultTListener) {
        short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, onResultTListener, -3,
                "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")) {
            return sequence;
        }


        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/treasure/aroundTreasures";
        // 构建接口的参数
        Map<String, String> params = new HashMap<String, String>();
        // 添加公共参数
        ParamsUtil.putPublicParams(params, true);
        params.put("longtitude", String.valueOf(longtitude));
        params.put("latitude", String.valueOf(latitude));
        // 是否查找其他人隐藏的宝藏
        params.put("isOtherTreasure", String.valueOf(isOtherTreasure));
        List<Object> objs = new ArrayList<Object>();
        objs.add(pageInfo);

        HttpTransportImpl httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForObjectArr(params, objs, urlStr);
        if (jsonStr == null) {
            onResultTListener.onResponse(sequence, 1,
                    "\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u7a0d\u540e\u91cd\u8bd5",
                    null);
            return sequence;
        }

        try {
            Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
            });
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "\u6b63\u5e38";

            if (errCode == 0) {
                String objArrjsonStr = map.get("TreasureInfo");
                List<TreasureInfo> treasureInfos = JSON.parseArray(objArrjsonStr,
                        TreasureInfo.class);

                onResultTListener.onResponse(sequence, errCode, errMsg, treasureInfos);
            } else {
                errMsg = map.get("errMsg");
                onResultTListener.onResponse(sequence, errCode, errMsg, null);
            }
        } catch (Exception e) {
            e.printStackTrace();

            onResultTListener.onResponse(sequence, -3,
                    "\u5443~\u6570\u636e\u6709\u70b9\u5f02\u5e38\uff0c\u8bf7\u786e\u8ba4\u662f\u5426\u5df2\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c\uff0c\u6216\u5c06\u95ee\u9898\u53cd\u9988\u7ed9\u6211\u4eec",
                    null);
        }
        return sequence;
    }

    /**提交中奖人员联系方式*/
    @Override
    public Short submitUserContactInfo(Long treasureId, Integer reliveSeq, String contactInfo, OnResultListener onResultListener) {
        short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, onResultListener, -3,
                "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")) {
            return sequence;
        }

        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/treasure/submitUserContactInfo";
        // 构建接口的参数
        Map<String, String> params = new HashMap<String, String>();
        // 添加公共参数
        ParamsUtil.putPublicParams(params, true);
        params.put("treasureId", String.valueOf(treasureId));
        params.put("reliveSeq", String.valueOf(reliveSeq));
        params.put("contactInfo", contactInfo);

        HttpTransportImpl httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);
        if (jsonStr == null) {
            onResultListener.onResponse(sequence, 1,
                    "\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u7a0d\u540e\u91cd\u8bd5");
            return sequence;
        }

        try {
            Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
            });
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "\u6b63\u5e38";

            if (errCode == 0) {

                onResultListener.onResponse(sequence, errCode, errMsg);
            } else {
                errMsg = map.get("errMsg");
                onResultListener.onResponse(sequence, errCode, errMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();

            onResultListener.onResponse(sequence, -3,
                    "\u5443~\u6570\u636e\u6709\u70b9\u5f02\u5e38\uff0c\u8bf7\u786e\u8ba4\u662f\u5426\u5df2\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c\uff0c\u6216\u5c06\u95ee\u9898\u53cd\u9988\u7ed9\u6211\u4eec");
        }
        return sequence;
    }

    /**查询宝藏中奖人信息
     * treasureId 宝藏ID
     reliveSeq 复活序号
     status 查询状态*/
    @Override
    public Short queryHuntTreasureUser(Long treasureId, Integer reliveSeq, Byte status, OnResultTListener<List<SimpleUserInfo>> onResultTListener) {
        short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, onResultTListener, -3,
                "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")) {
            return sequence;
        }

        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/treasure/queryHuntTreasureUsers";
        // 构建接口的参数
        Map<String, String> params = new HashMap<String, String>();
        // 添加公共参数
        ParamsUtil.putPublicParams(params, true);
        params.put("treasureId", String.valueOf(treasureId));
        params.put("reliveSeq", String.valueOf(reliveSeq));
        params.put("status", String.valueOf(status));

        HttpTransportImpl httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);
        if (jsonStr == null) {
            onResultTListener.onResponse(sequence, 1,
                    "\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u7a0d\u540e\u91cd\u8bd5",
                    null);
            return sequence;
        }

        try {
            Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
            });
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "\u6b63\u5e38";

            if (errCode == 0) {
                String objArrjsonStr = map.get("SimpleUserInfo");
                List<SimpleUserInfo> simpleUserInfos = JSON.parseArray(objArrjsonStr,
                        SimpleUserInfo.class);

                onResultTListener.onResponse(sequence, errCode, errMsg, simpleUserInfos);
            } else {
                errMsg = map.get("errMsg");
                onResultTListener.onResponse(sequence, errCode, errMsg, null);
            }
        } catch (Exception e) {
            e.printStackTrace();

            onResultTListener.onResponse(sequence, -3,
                    "\u5443~\u6570\u636e\u6709\u70b9\u5f02\u5e38\uff0c\u8bf7\u786e\u8ba4\u662f\u5426\u5df2\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c\uff0c\u6216\u5c06\u95ee\u9898\u53cd\u9988\u7ed9\u6211\u4eec",
                    null);
        }
        return sequence;
    }
    /**查询下一个签到点信息*/
    @Override
    public Short nextPoint(Long activityId, OnResultTListener<List<ActivityTreasureInfo>> onResultTListener) {
        short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, onResultTListener, -3,
                "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")) {
            return sequence;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/treasureOffline/nextPoint";
        // 构建接口的参数
        Map<String, String> params = new HashMap<String, String>();
        // 添加公共参数
        ParamsUtil.putPublicParams(params, true);
        params.put("activityId", String.valueOf(activityId));
        HttpTransportImpl httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);
        if (jsonStr == null) {
            onResultTListener.onResponse(sequence, 1,
                    "\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u7a0d\u540e\u91cd\u8bd5",
                    null);
            return sequence;
        }
        try {
            Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
            });
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "\u6b63\u5e38";
            if (errCode == 0) {
                String objArrjsonStr = map.get("ActivityTreasureInfo");
                List<ActivityTreasureInfo> activityTreasureInfos = JSON.parseArray(objArrjsonStr,
                        ActivityTreasureInfo.class);
                onResultTListener.onResponse(sequence, errCode, errMsg, activityTreasureInfos);
            } else {
                errMsg = map.get("errMsg");
                onResultTListener.onResponse(sequence, errCode, errMsg, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onResultTListener.onResponse(sequence, -3,
                    "\u5443~\u6570\u636e\u6709\u70b9\u5f02\u5e38\uff0c\u8bf7\u786e\u8ba4\u662f\u5426\u5df2\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c\uff0c\u6216\u5c06\u95ee\u9898\u53cd\u9988\u7ed9\u6211\u4eec",
                    null);
        }
        return sequence;
    }
}
