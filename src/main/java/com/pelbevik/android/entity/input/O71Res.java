/*
 * Decodes a reply whose body, after the base fields, is an array of TeamPersonalSettingResponse
 * entries. Unlike most sibling replies, it also lets callers replace the array through a setter
 * and prints it element by element.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class O71Res extends AbstractRes {
    private TeamPersonalSettingResponse[] teamPersonalSettingResponses;

    @Override
    public void bufferToObject(ByteBuffer bytBuff, StringEncode strdecode) {
        super.bufferToObject(bytBuff, strdecode);
        teamPersonalSettingResponses = (TeamPersonalSettingResponse[]) CommUtil.getInputArrField(
                TeamPersonalSettingResponse.class, bytBuff, strdecode);
        dump();
    }

    public TeamPersonalSettingResponse[] getTeamPersonalSettingResponses() {
        return teamPersonalSettingResponses;
    }

    /**
     * The given array reference is stored as is, so later changes the caller makes to it show
     * through the getter.
     */
    public void setTeamPersonalSettingResponses(TeamPersonalSettingResponse[] teamPersonalSettingResponses) {
        this.teamPersonalSettingResponses = teamPersonalSettingResponses;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each element, and it gives "null" while the array has been
        // neither read nor set.
        return "O71Res [teamPersonalSettingResponses=" + Arrays.toString(teamPersonalSettingResponses) + "]";
    }

}
