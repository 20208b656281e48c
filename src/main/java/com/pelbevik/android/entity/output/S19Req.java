/*
 * Serializes a report: it writes the inherited fields, then lets the Report object write itself
 * with the caller's encoding. setReport must be called before serializing.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.input.Report;
import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * 举报请求实体
 *
 */
public class S19Req extends AbstractReq implements IOutput {
    private Report report;

    public S19Req() {
        super((byte) 83, (byte) 19);
    }

    @Override
    public void objectToBuffer(ByteBuffer buffer, StringEncode encode) {
        super.objectToBuffer(buffer);
        report.objectToBuffer(buffer, encode);
        dump();
    }

    public void setReport(Report report) {
        this.report = report;
    }

    public Report getReport() {
        return report;
    }

}
