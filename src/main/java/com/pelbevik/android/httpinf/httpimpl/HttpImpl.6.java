package com.pelbevik.android.httpinf.httpimpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pelbevik.android.entity.input.ActivityCommentInfo;
import com.pelbevik.android.entity.input.ActivityInfo;
import com.pelbevik.android.entity.input.ImgInfo;
import com.pelbevik.android.entity.input.MemberSimpleInfo;
import com.pelbevik.android.entity.input.UserInfo;
import com.pelbevik.android.entity.input.UserTeamAndActivityCountInfo;
import com.pelbevik.android.entity.output.ActivitySearchInfo;
import com.pelbevik.android.entity.output.PageInfo;
import com.pelbevik.android.httpinf.IHttp;
import com.pelbevik.android.httpinf.IHttpTransport;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.android.sysconst.CommConst;
import com.pelbevik.android.util.ParamsUtil;
import com.pelbevik.android.util.SequenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpImpl implements IHttp {


    @Override
    public Short reqActivityCommentList(PageInfo pageInfo, Long activityId, final OnResultTListener<List<ActivityCommentInfo>> listener) {
        final short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试"))
            return sequence;
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/activity/queryActivityCommentList";
        Map<String, String> params = new HashMap<String, String>();
        ParamsUtil.putPublicParams(params, false);
        params.put("activityId", String.valueOf(activityId));

        List<Object> objs = new ArrayList<Object>();
        objs.add(pageInfo);

        HttpTransportImpl httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForObjectArr(params, objs, urlStr);
        // 空响应
        if (jsonStr == null) {
            listener.onResponse(sequence, 1, "无法连接到服务器，请检查网络或稍后重试", null);
            return sequence;
        }
        try {
            Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
            });
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "正常";
            if (errCode == 0) {

                String objArrjsonStr = map.get("ActivityCommentInfo");
                List<ActivityCommentInfo> activityCommentInfos = JSON.parseArray(objArrjsonStr, ActivityCommentInfo.class);
                listener.onResponse(sequence, errCode, errMsg, activityCommentInfos);
            } else {
                errMsg = map.get("errMsg");
                listener.onResponse(sequence, errCode, errMsg, null);
            }
            return sequence;
        } catch (Exception e) {
            e.printStackTrace();
            listener.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
            return sequence;
        }
    }

    @Override
    public Short reqSubmitActivityComment(Long activityId, String content, Long userId, Long friendId, final OnResultListener listener) {
        final short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试"))
            return sequence;
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/activity/submitActivityComment";
        Map<String, String> params = new HashMap<String, String>();
        ParamsUtil.putPublicParams(params, false);
        params.put("activityId", String.valueOf(activityId));
        params.put("content", content);
        params.put("userId", String.valueOf(userId));
        params.put("friendId", String.valueOf(friendId));

        HttpTransportImpl httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);
        // 空响应
        if (jsonStr == null) {
            listener.onResponse(sequence, 1, "无法连接到服务器，请检查网络或稍后重试");
            return sequence;
        }
        try {
            Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
            });
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "正常";
            if (errCode == 0) {
                listener.onResponse(sequence, errCode, errMsg);
            } else {
                errMsg = map.get("errMsg");
                listener.onResponse(sequence, errCode, errMsg);
            }
            return sequence;
        } catch (Exception e) {
            e.printStackTrace();
            listener.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们");
            return sequence;
        }
    }

    @Override
    public Short reqSplash(Byte osType, Byte productType, final OnResultTListener<ImgInfo> listener) {
        final short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试"))
            return sequence;
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/getSplash";
        Map<String, String> params = new HashMap<String, String>();
        ParamsUtil.putPublicParams(params, false);
        params.put("osType", String.valueOf(osType));
        params.put("productType", String.valueOf(productType));

        HttpTransportImpl httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);
        // 空响应
        if (jsonStr == null) {
            listener.onResponse(sequence, 1, "无法连接到服务器，请检查网络或稍后重试", null);
            return sequence;
        }
        try {
            Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
            });
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "正常";
            if (errCode == 0) {
                Long imgId = null;
                String imgURL = null;

                if (map.containsKey("imgId") && map.get("imgId") != null) {
                    imgId = Long.parseLong(map.get("imgId"));
                }
                if (map.containsKey("imgURL")) {
                    imgURL = map.get("imgURL");
                }
                listener.onResponse(sequence, errCode, errMsg, new ImgInfo(imgId, imgURL));
            } else {
                errMsg = map.get("errMsg");
                listener.onResponse(sequence, errCode, errMsg, null);
            }
            return sequence;
        } catch (Exception e) {
            e.printStackTrace();
            listener.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
            return sequence;
        }
    }

    @Override
    public Short reqMemberSortList(Long targetId, Byte type, final OnResultTListener<List<Long>> listener) {
        final short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试"))
            return sequence;
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/queryMemberSortList";
        Map<String, String> params = new HashMap<String, String>();
        ParamsUtil.putPublicParams(params, false);
        params.put("targetId", String.valueOf(targetId));
        params.put("type", String.valueOf(type));

        HttpTransportImpl httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);
        // 空响应
        if (jsonStr == null) {
            listener.onResponse(sequence, 1, "无法连接到服务器，请检查网络或稍后重试", null);
            return sequence;
        }
        try {
            Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
            });
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "正常";
            if (errCode == 0) {

                String objArrjsonStr = map.get("userIds");
                List<Long> userIds = JSON.parseObject(objArrjsonStr, new TypeReference<List<Long>>() {
                });
                listener.onResponse(sequence, errCode, errMsg, userIds);
            } else {
                errMsg = map.get("errMsg");
                listener.onResponse(sequence, errCode, errMsg, null);
            }
            return sequence;
        } catch (Exception e) {
            e.printStackTrace();
            listener.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
            return sequence;
        }
    }

    @Override
    public Short reqRecommendFriendByPhone(String phoneNumbers, Byte type, final OnResultTListener<List<UserInfo>> listener) {
        final short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试"))
            return sequence;
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/recommendFriendsByPhone";
        Map<String, String> params = new HashMap<String, String>();
        ParamsUtil.putPublicParams(params, true);
        params.put("phoneNumbers", phoneNumbers);
        params.put("type", String.valueOf(type));

        HttpTransportImpl httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);
        // 空响应
        if (jsonStr == null) {
            listener.onResponse(sequence, 1, "无法连接到服务器，请检查网络或稍后重试", null);
            return sequence;
        }
        try {
            Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
            });
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "正常";
            if (errCode == 0) {
                String objArrjsonStr = map.get("userInfos");
                List<UserInfo> userInfo = JSON.parseArray(objArrjsonStr, UserInfo.class);
                listener.onResponse(sequence, errCode, errMsg, userInfo);
            } else {
                errMsg = map.get("errMsg");
                listener.onResponse(sequence, errCode, errMsg, null);
            }
            return sequence;
        } catch (Exception e) {
            e.printStackTrace();
            listener.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
            return sequence;
        }
    }

    @Override
    public Short QueryActivity(PageInfo pageInfo, ActivitySearchInfo activitySearchInfo, final OnResultTListener<List<ActivityInfo>> listener) throws Exception {
        final short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试"))
            return sequence;
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/activity/queryActivity";
        Map<String, String> params = new HashMap<String, String>();
        ParamsUtil.putPublicParams(params, false);
        String activitySearchInfoJsonStr = JSON.toJSONString(activitySearchInfo);
        String pageInfoJsonStr = JSON.toJSONString(pageInfo);
        params.put("activitySearchInfoJsonStr", activitySearchInfoJsonStr);
        params.put("pageInfoJsonStr", pageInfoJsonStr);
        IHttpTransport httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);
        if (jsonStr == null) {
            listener.onResponse(sequence, 1, "无法连接到服务器，请检查网络或稍后重试", null);
            return sequence;
        }
        try {
            Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
            });
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "正常";
            if (errCode == 0) {
                List<ActivityInfo> activityInfos = null;
                if (map.get("ActivityInfo") != null) {
                    String objArrjsonStr = map.get("ActivityInfo");
                    activityInfos = JSON.parseArray(objArrjsonStr, ActivityInfo.class);
                }
                listener.onResponse(sequence, errCode, errMsg, activityInfos);
            } else {
                errMsg = map.get("errMsg");
                listener.onResponse(sequence, errCode, errMsg, null);
            }
            return sequence;
        } catch (Exception e) {
            e.printStackTrace();
            listener.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
            return sequence;
        }
    }


    @Override
    public Short QueryMemberSimpleUserInfosByTargetId(Long targetId, Byte type, PageInfo pageInfo, final OnResultTListener<List<MemberSimpleInfo>> listener) {
        final short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试"))
            return sequence;
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/queryMemberSimpleUserInfosByTargetId";
        Map<String, String> params = new HashMap<String, String>();
        ParamsUtil.putPublicParams(params, false);
        params.put("targetId", String.valueOf(targetId));
        params.put("type", String.valueOf(type));

        List<Object> objs = new ArrayList<Object>();
        objs.add(pageInfo);

        HttpTransportImpl httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForObjectArr(params, objs, urlStr);
        // 空响应
        if (jsonStr == null) {
            listener.onResponse(sequence, 1, "无法连接到服务器，请检查网络或稍后重试", null);
            return sequence;
        }
        try {
            Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
            });
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "正常";
            if (errCode == 0) {
                String objArrjsonStr = map.get("MemberSimpleInfo");
                List<MemberSimpleInfo> memberSimpleInfos = JSON.parseArray(objArrjsonStr, MemberSimpleInfo.class);
                listener.onResponse(sequence, errCode, errMsg, memberSimpleInfos);
            } else {
                errMsg = map.get("errMsg");
                listener.onResponse(sequence, errCode, errMsg, null);
            }
            return sequence;
        } catch (Exception e) {
            e.printStackTrace();
            listener.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
            return sequence;
        }
    }

    @Override
    public Short QueryTeamAndActivityCountByUserId(Long userId, Long targetUserId, final OnResultTListener<UserTeamAndActivityCountInfo> listener) {
        final short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, listener, -3, "网络连接不可用，请稍后重试"))
            return sequence;
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/queryTeamAndActivityCountByUserId";
        Map<String, String> params = new HashMap<String, String>();
        ParamsUtil.putPublicParams(params, false);
        params.put("userId", String.valueOf(userId));
        params.put("targetUserId", String.valueOf(targetUserId));

        HttpTransportImpl httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);
        // 空响应
        if (jsonStr == null) {
            listener.onResponse(sequence, 1, "无法连接到服务器，请检查网络或稍后重试", null);
            return sequence;
        }
        try {
            Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>() {
            });
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "正常";
            if (errCode == 0) {

                UserTeamAndActivityCountInfo userTeamAndActivityCountInfo = new UserTeamAndActivityCountInfo();
                if (map.get("activitys") != null) {
                    userTeamAndActivityCountInfo.activitys = Long.parseLong(map.get("activitys"));
                }
                if (map.get("teams") != null) {
                    userTeamAndActivityCountInfo.teams = Long.parseLong(map.get("teams"));
                }
                if (map.get("watchActivitys") != null) {
                    userTeamAndActivityCountInfo.watchActivitys = Long.parseLong(map.get("watchActivitys"));
                }
                if (map.get("praiseCount") != null) {
                    userTeamAndActivityCountInfo.praiseCount = Long.parseLong(map.get("praiseCount"));
                }
                if (map.get("has_praise") != null) {
                    userTeamAndActivityCountInfo.has_praise = Byte.parseByte(map.get("has_praise"));
                }
                if (map.get("totalCoin") != null) {
                    userTeamAndActivityCountInfo.totalCoin = Integer.parseInt(map.get("totalCoin"));
                }
                if (map.get("level") != null) {
                    userTeamAndActivityCountInfo.level = Integer.parseInt(map.get("level"));
                }
                if (map.get("charm") != null) {
                    userTeamAndActivityCountInfo.charm = Integer.parseInt(map.get("charm"));
                }
                if (map.get("diggingTotal") != null) {
                    userTeamAndActivityCountInfo.diggingTotal = Integer.parseInt(map.get("diggingTotal"));
                }
                if (map.get("buryTotal") != null) {
                    userTeamAndActivityCountInfo.buryTotal = Integer.parseInt(map.get("buryTotal"));
                }
                if (map.get("foundCrazyTreasureTotal") != null) {
                    userTeamAndActivityCountInfo.foundCrazyTreasureTotal = Integer.parseInt(map.get("foundCrazyTreasureTotal"));
                }
                listener.onResponse(sequence, errCode, errMsg, userTeamAndActivityCountInfo);
            } else {
                errMsg = map.get("errMsg");
                listener.onResponse(sequence, errCode, errMsg, null);
            }
            return sequence;
        } catch (Exception e) {
            e.printStackTrace();
            listener.onResponse(sequence, -3, "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
            return sequence;
        }
    }


}
