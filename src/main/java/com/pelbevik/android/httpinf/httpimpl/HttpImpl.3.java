package com.pelbevik.android.httpinf.httpimpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pelbevik.android.entity.input.FriendSimpleInfo;
import com.pelbevik.android.entity.input.GroupInfo;
import com.pelbevik.android.entity.input.MinUserInfo;
import com.pelbevik.android.entity.input.PosInfoExt;
import com.pelbevik.android.entity.input.TeamMemberSimple;
import com.pelbevik.android.entity.input.TeamPersonalSettingResponse;
import com.pelbevik.android.entity.output.PageInfo;
import com.pelbevik.android.httpinf.IHttp;
import com.pelbevik.android.httpinf.IHttpTransport;
import com.pelbevik.android.listener.OnGetGroupMemberListener;
import com.pelbevik.android.listener.OnGetPublicGroupByUserIdListener;
import com.pelbevik.android.listener.OnGetTeamPersonalSettingListener;
import com.pelbevik.android.listener.OnGetTrailsByDateListener;
import com.pelbevik.android.listener.OnRequestLocusListener;
import com.pelbevik.android.listener.OnRequestUserGroupsListener;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.android.sysconst.CommConst;
import com.pelbevik.android.util.ParamsUtil;
import com.pelbevik.android.util.SequenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 工具服务器Http请求处理
 */
public class HttpImpl implements IHttp {

    @Override
    public Short reqFriendLastTailPos(Long friendId, Long time, final OnRequestLocusListener listener) {
        final short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试")) {
            return sequence;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/queryFriendLastTailPos";

        Map<String, String> params = new HashMap<String, String>();
        ParamsUtil.putPublicParams(params, false);
        params.put("friendId", String.valueOf(friendId));
        params.put("time", String.valueOf(time));

        // 1、请求并接收服务器响应数据
        IHttpTransport httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);

        // 2、服务器响应数据处理（JSON解析）
        if (jsonStr == null) {
            listener.onResponse(sequence, 1, "无法连接到服务器，请检查网络或稍后重试", null);
        } else {
			try {
                Map<String, String> map1 = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {});
                int errCode = Integer.parseInt(map1.get("errCode"));
                String errMsg = "正常";
                if (errCode == 0) {
                    List<PosInfoExt> posInfos = null;
                    if (map1.get("PosInfo") != null) {
                        String objArrjsonStr = map1.get("PosInfo");
                        posInfos = JSON.parseArray(objArrjsonStr, PosInfoExt.class);
                    }
                    // 回调
                    listener.onResponse(sequence, errCode, errMsg, posInfos);
                } else {
                    errMsg = map1.get("errMsg");
                    listener.onResponse(sequence, errCode, errMsg, null);
                }
            } catch (Exception e) {
				e.printStackTrace();
				// 回调
                listener.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
            }
        }

        return sequence;
    }

    @Override
    public Short reqMyCircles(Long userId, final OnRequestUserGroupsListener listener) {
        final short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试")) {
            return sequence;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/queryMyCircles";

        Map<String, String> params = new HashMap<String, String>();
        ParamsUtil.putPublicParams(params, false);
        params.put("userId", String.valueOf(userId));

        // 1、请求并接收服务器响应数据
        IHttpTransport httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);

        // 2、服务器响应数据处理（JSON解析）
        if (jsonStr == null) {
            listener.onResponse(sequence, 1, "无法连接到服务器，请检查网络或稍后重试", null);
        } else {
			try {
                Map<String, String> map1 = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {});
                int errCode = Integer.parseInt(map1.get("errCode"));
                String errMsg = "正常";
                if (errCode == 0) {
                    List<GroupInfo> groupInfos = null;
                    if (map1.get("TeamInfo") != null) {
                        String objArrjsonStr = map1.get("TeamInfo");
                        groupInfos = JSON.parseArray(objArrjsonStr, GroupInfo.class);
                    }
                    // 回调
                    listener.onResponse(sequence, errCode, errMsg, groupInfos);
                } else {
                    errMsg = map1.get("errMsg");
                    listener.onResponse(sequence, errCode, errMsg, null);
                }
            } catch (Exception e) {
				e.printStackTrace();
				// 回调
                listener.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
            }
        }

        return sequence;
    }
    
    @Override
    public Short queryTailPosByDate(Long friendId, Long startTime, Long endTime, PageInfo pageInfo,
            OnGetTrailsByDateListener listener) {
        final short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试")) {
            return sequence;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/queryTailPosByDate";

        Map<String, String> params = new HashMap<String, String>();
        ParamsUtil.putPublicParams(params, false);
        params.put("friendId", String.valueOf(friendId));
        params.put("startTime", String.valueOf(startTime));
        params.put("endTime", String.valueOf(endTime));
        
        List<Object> objs = new ArrayList<Object>();
        objs.add(pageInfo);

        // 1、请求并接收服务器响应数据
        IHttpTransport httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForObjectArr(params, objs, urlStr);
        
        // 2、服务器响应数据处理（JSON解析）
        if (jsonStr == null) {
            listener.onResponse(sequence, 1, "无法连接到服务器，请检查网络或稍后重试", null);
        } else {
            try {
                Map<String, String> map1 = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
                });
                int errCode = Integer.parseInt(map1.get("errCode"));
                String errMsg = "正常";
                if (errCode == 0) {
                    List<PosInfoExt> posInfos = null;
                    if (map1.get("PosInfo") != null) {
                        String objArrjsonStr = map1.get("PosInfo");
                        posInfos = JSON.parseArray(objArrjsonStr, PosInfoExt.class);
                    }
                    // 回调
                    listener.onResponse(sequence, errCode, errMsg, posInfos);
                } else {
                    errMsg = map1.get("errMsg");
                    listener.onResponse(sequence, errCode, errMsg, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // 回调
                listener.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
            }
        }

        return sequence;
    }

    @Override
    public Short queryPublicCircleByUserId(Long friendId, PageInfo pageInfo,
            OnGetPublicGroupByUserIdListener listener) {
        final short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试")) {
            return sequence;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/queryPublicCircleByUserId";

        Map<String, String> params = new HashMap<String, String>();
        ParamsUtil.putPublicParams(params, false);
        params.put("friendId", String.valueOf(friendId));
        
        List<Object> objs = new ArrayList<Object>();
        objs.add(pageInfo);

        // 1、请求并接收服务器响应数据
        IHttpTransport httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForObjectArr(params, objs, urlStr);
        
        // 2、服务器响应数据处理（JSON解析）
        if (jsonStr == null) {
            listener.onResponse(sequence, 1, "无法连接到服务器，请检查网络或稍后重试", null);
        } else {
            try {
                Map<String, String> map1 = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
                });
                int errCode = Integer.parseInt(map1.get("errCode"));
                String errMsg = "正常";
                if (errCode == 0) {
                    List<GroupInfo> groupInfos = null;
                    if (map1.get("TeamInfo") != null) {
                        String objArrjsonStr = map1.get("TeamInfo");
                        groupInfos = JSON.parseArray(objArrjsonStr, GroupInfo.class);
                    }
                    // 回调
                    listener.onResponse(sequence, errCode, errMsg, groupInfos);
                } else {
                    errMsg = map1.get("errMsg");
                    listener.onResponse(sequence, errCode, errMsg, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // 回调
                listener.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
            }
        }

        return sequence;
    }

    @Override
    public Short queryTeamPersonalSetting(Long userId, List<Long> teamIds,
            OnGetTeamPersonalSettingListener listener) {
        final short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试")) {
            return sequence;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/queryTeamPersonalSetting";

        Map<String, String> params = new HashMap<String, String>();
        ParamsUtil.putPublicParams(params, false);
        params.put("userId", String.valueOf(userId));

        // 1、请求并接收服务器响应数据
        IHttpTransport httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForLongArr(params, "teamIds", teamIds, urlStr, false);

        // 2、服务器响应数据处理（JSON解析）
        if (jsonStr == null) {
            listener.onResponse(sequence, 1, "无法连接到服务器，请检查网络或稍后重试", null);
        } else {
            try {
                Map<String, String> map1 = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {});
                int errCode = Integer.parseInt(map1.get("errCode"));
                String errMsg = "正常";
                if (errCode == 0) {
                    List<TeamPersonalSettingResponse> teamPersonalSettingResponses = null;
                    if (map1.get("TeamPersonalSettingResponse") != null) {
                        String objArrjsonStr = map1.get("TeamPersonalSettingResponse");
                        teamPersonalSettingResponses = JSON.parseArray(objArrjsonStr, TeamPersonalSettingResponse.class);
                    }
                    // 回调
                    listener.onResponse(sequence, errCode, errMsg, teamPersonalSettingResponses);
                } else {
                    errMsg = map1.get("errMsg");
                    listener.onResponse(sequence, errCode, errMsg, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // 回调
                listener.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
            }
        }

        return sequence;
    }

    public Short queryTeamMemberSimpleInfo(Long teamId,
                                           OnGetGroupMemberListener listener) {
        final short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试")) {
            return sequence;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/queryTeamMemberSimpleInfo";

        Map<String, String> params = new HashMap<String, String>();
        ParamsUtil.putPublicParams(params, false);
        params.put("teamId", String.valueOf(teamId));

        // 1、请求并接收服务器响应数据
        IHttpTransport httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);

        // 2、服务器响应数据处理（JSON解析）
        if (jsonStr == null) {
            listener.onResponse(sequence, 1, "无法连接到服务器，请检查网络或稍后重试", null);
        } else {
            try {
                Map<String, String> map1 = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {});
                int errCode = Integer.parseInt(map1.get("errCode"));
                String errMsg = "正常";
                if (errCode == 0) {
                    List<TeamMemberSimple> teamMemberSimples = null;
                    if (map1.get("TeamMemberSimple") != null) {
                        String objArrjsonStr = map1.get("TeamMemberSimple");
                        teamMemberSimples = JSON.parseArray(objArrjsonStr, TeamMemberSimple.class);
                    }
                    // 回调
                    listener.onResponse(sequence, errCode, errMsg, teamMemberSimples);
                } else {
                    errMsg = map1.get("errMsg");
                    listener.onResponse(sequence, errCode, errMsg, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // 回调
                listener.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
            }
        }

        return sequence;
    }

    @Override
    public Short queryFriendMinUserInfos(Long userId, final OnResultTListener<List<MinUserInfo>> listener) {
        final short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试")) {
            return sequence;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/queryFriendMinUserInfos";

        Map<String, String> params = new HashMap<String, String>();
        ParamsUtil.putPublicParams(params, false);
        params.put("userId", String.valueOf(userId));

        // 1、请求并接收服务器响应数据
        IHttpTransport httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);

        // 2、服务器响应数据处理（JSON解析）
        if (jsonStr == null) {
            listener.onResponse(sequence, 1, "无法连接到服务器，请检查网络或稍后重试", null);
        } else {
			try {
                Map<String, String> map1 = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {});
                int errCode = Integer.parseInt(map1.get("errCode"));
                String errMsg = "正常";
                if (errCode == 0) {
                    List<MinUserInfo> minUserInfos = null;
                    if (map1.get("MinUserInfo") != null) {
                        String objArrjsonStr = map1.get("MinUserInfo");
                        minUserInfos = JSON.parseArray(objArrjsonStr, MinUserInfo.class);
                    }
                    // 回调
                    listener.onResponse(sequence, errCode, errMsg, minUserInfos);
                } else {
                    errMsg = map1.get("errMsg");
                    listener.onResponse(sequence, errCode, errMsg, null);
                }
            } catch (Exception e) {
				e.printStackTrace();
				// 回调
                listener.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
            }
        }

        return sequence;
    }

    @Override
    public Short queryFriendSimpleUserInfos(Long userId, List<Long> friendIds,
                                            final OnResultTListener<List<FriendSimpleInfo>> listener) {
        final short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试")) {
            return sequence;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/queryFriendSimpleUserInfos";

        Map<String, String> params = new HashMap<String, String>();
        ParamsUtil.putPublicParams(params, false);
        params.put("userId", String.valueOf(userId));

        // 1、请求并接收服务器响应数据，
        IHttpTransport httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForLongArr(params, "friendIds", friendIds, urlStr);

        // 2、服务器响应数据处理（JSON解析）
        if (jsonStr == null) {
            listener.onResponse(sequence, 1, "无法连接到服务器，请检查网络或稍后重试", null);
        } else {
            try {
                Map<String, String> map1 = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
                });
                int errCode = Integer.parseInt(map1.get("errCode"));
                String errMsg = "正常";
                if (errCode == 0) {
                    List<FriendSimpleInfo> friendSimpleUserInfos = null;
                    if (map1.get("FriendSimpleInfo") != null) {
                        String objArrjsonStr = map1.get("FriendSimpleInfo");
                        friendSimpleUserInfos = JSON.parseArray(objArrjsonStr, FriendSimpleInfo.class);
                    }
                    // 回调
                    listener.onResponse(sequence, errCode, errMsg, friendSimpleUserInfos);
                } else {
                    errMsg = map1.get("errMsg");
                    listener.onResponse(sequence, errCode, errMsg, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // 回调
                listener.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
            }

        }

        return sequence;
    }
}
