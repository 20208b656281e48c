/*
 * Writes a page request as two shorts, the current page index and then the page size, 4 bytes in
 * all. It implements only the output side and has no decoder.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;

/**
 * 分页信息
 */
public class PageInfo extends Dumpper implements IOutput {
    private short CurrPageIndex;
    //当前页面索引值(0)
    private short PageSize;
    //每页大小(10)

    public PageInfo() {
    }

    @Override
    public void objectToBuffer(ByteBuffer buffer, StringEncode encode) {
        buffer.putShort(CurrPageIndex);
        buffer.putShort(PageSize);
    }

    /**
     * Widens the stored short to an int for the caller, but setCurrPageIndex still takes a short,
     * so values above 32767 cannot be stored.
     */
    public int getCurrPageIndex() {
        return CurrPageIndex;
    }

    public void setCurrPageIndex(short currPageIndex) {
        CurrPageIndex = currPageIndex;
    }

    public short getPageSize() {
        return PageSize;
    }

    public void setPageSize(short pageSize) {
        PageSize = pageSize;
    }

    @Override
    public String toString() {
        return "PageInfo [CurrPageIndex=" + CurrPageIndex + ", PageSize="
                + PageSize + "]";
    }
}
