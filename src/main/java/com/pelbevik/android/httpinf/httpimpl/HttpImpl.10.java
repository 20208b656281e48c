package com.pelbevik.android.httpinf.httpimpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pelbevik.android.entity.input.GiftGiveInfo;
import com.pelbevik.android.entity.input.GiftGiveTotalInfo;
import com.pelbevik.android.entity.input.GiftObjInfo;
import com.pelbevik.android.entity.input.ProductInfo;
import com.pelbevik.android.entity.input.RankingInfo;
import com.pelbevik.android.entity.input.UserInfo;
import com.pelbevik.android.entity.output.PageInfo;
import com.pelbevik.android.entity.po.RankingType;
import com.pelbevik.android.httpinf.IHttp;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.android.sysconst.CommConst;
import com.pelbevik.android.util.ParamsUtil;
import com.pelbevik.android.util.SequenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * http接口实现类
 *
 */
public class HttpImpl implements IHttp
{

    /**
     * Every method here follows one pattern. It blocks the calling thread on the HTTP upload,
     * calls the listener before returning, and returns the same request code passed to the
     * listener so callers can match the two. Codes passed to the listener are -3 for no network or
     * an unreadable reply, 1 for no reply at all, 0 for success, and otherwise the server's own
     * errCode with its errMsg.
     */
    @Override
    public Short rankingInfoList(RankingType rankingType, PageInfo pageInfo,
            OnResultTListener<List<RankingInfo>> listener)
    {
        short requestCode = SequenceUtil.getSequence();
        // A true result ends the call before any URL or parameters are built. The request code is
        // still returned.
        if (handleNetExceptionHandler(requestCode, listener,
                -3, "网络连接不可用，请稍后重试"))
        {
            return requestCode;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/rankingInfoList";
        Map<String, String> params = new HashMap<String, String>();
        // rankingType is dereferenced outside the try, so a null here throws to the caller and the
        // listener is never called.
        params.put("rankingType", String.valueOf(rankingType.getValue()));
        // Shared parameters go into the same map after this method's own keys.
        ParamsUtil.putPublicParams(params, true);

        // pageInfo travels as the single element of an object list, which is why this call uses
        // uploadRefReqForObjectArr rather than uploadRefReqForBase.
        List<Object> objs = new ArrayList<Object>();
        objs.add(pageInfo);
        String jsonStr = new HttpTransportImpl().uploadRefReqForObjectArr(params, objs,
                urlStr);

        // A null body means the transport got no reply. This is reported as code 1, separate from
        // the -3 used for parse failures.
        if (jsonStr == null)
        {
            listener.onResponse(requestCode, 1,
                    "无法连接到服务器，请检查网络或稍后重试", null);
            return requestCode;
        }

        try
        {
            // The reply is read as a flat map of strings, so the payload under the entity-named
            // key comes back as JSON text and is parsed a second time below. A missing or
            // non-numeric errCode makes parseInt throw, which ends in the -3 branch.
            Map<String, String> map = JSON.parseObject(jsonStr,
                    new TypeReference<Map<String, String>>()
                    {
                    });
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "正常";
            if (errCode == 0)
            {
                // The payload key is the entity class name, so renaming the key on either side
                // breaks this lookup.
                String objArrjsonStr = map.get("RankingInfo");
                List<RankingInfo> list = JSON.parseArray(objArrjsonStr,
                        RankingInfo.class);
                listener.onResponse(requestCode, errCode, errMsg, list);
            } else
            {
                errMsg = map.get("errMsg");
                listener.onResponse(requestCode, errCode, errMsg, null);
            }
        } catch (Exception e)
        {
            // Any failure while reading the reply, including a bad errCode or malformed payload,
            // is logged and mapped to -3 with a generic message.
            e.printStackTrace();
            listener.onResponse(requestCode, -3,
                    "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
        }
        return requestCode;
    }

    @Override
    public Short queryOfflineActivityUserRanking(long userId, long activityId,
            OnResultTListener<RankingInfo> listener)
    {
        short requestCode = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(requestCode, listener,
                -3, "网络连接不可用，请稍后重试"))
        {
            return requestCode;
        }
        // Only base parameters are posted, with no object list, unlike the paged queries.
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/treasureOffline/userRecordRanking";
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", String.valueOf(userId));
        params.put("activityId", String.valueOf(activityId));
        ParamsUtil.putPublicParams(params, true);
        String jsonStr = new HttpTransportImpl().uploadRefReqForBase(params, urlStr);
        if (jsonStr == null)
        {
            listener.onResponse(requestCode, 1,
                    "无法连接到服务器，请检查网络或稍后重试", null);
            return requestCode;
        }
        try
        {
            Map<String, String> map = JSON.parseObject(jsonStr,
                    new TypeReference<Map<String, String>>()
                    {
                    });
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "正常";
            if (errCode == 0)
            {
                String objArrjsonStr = map.get("RankingInfo");
                // A single object is expected under this key, so parseObject is used rather than
                // parseArray.
                RankingInfo rankingInfo = JSON.parseObject(objArrjsonStr, RankingInfo.class);
                listener.onResponse(requestCode, errCode, errMsg, rankingInfo);
            } else
            {
                errMsg = map.get("errMsg");
                listener.onResponse(requestCode, errCode, errMsg, null);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            listener.onResponse(requestCode, -3,
                    "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
        }

        return requestCode;
    }

    @Override
    public Short boutiqueProducts(String pkg, String userChannel,
            OnResultTListener<List<ProductInfo>> listener)
    {
        short requestCode = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(requestCode, listener,
                -3, "网络连接不可用，请稍后重试"))
        {
            return requestCode;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/boutiqueProducts";
        Map<String, String> params = new HashMap<String, String>();
        // String.valueOf on a null String sends the literal text "null", not an absent parameter.
        // The same applies to userChannel.
        params.put("pkg", String.valueOf(pkg));
        params.put("userChannel", String.valueOf(userChannel));
        ParamsUtil.putPublicParams(params, true);

        String jsonStr = new HttpTransportImpl().uploadRefReqForBase(params, urlStr);
        if (jsonStr == null)
        {
            listener.onResponse(requestCode, 1,
                    "无法连接到服务器，请检查网络或稍后重试", null);
            return requestCode;
        }
        try
        {
            Map<String, String> map = JSON.parseObject(jsonStr,
                    new TypeReference<Map<String, String>>()
                    {
                    });
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "正常";
            if (errCode == 0)
            {
                String objArrjsonStr = map.get("ProductInfo");
                List<ProductInfo> list = JSON.parseArray(objArrjsonStr,
                        ProductInfo.class);
                listener.onResponse(requestCode, errCode, errMsg, list);
            } else
            {
                errMsg = map.get("errMsg");
                listener.onResponse(requestCode, errCode, errMsg, null);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            listener.onResponse(requestCode, -3,
                    "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
        }
        return requestCode;
    }

    @Override
    public Short queryGiftInfoList(OnResultTListener<List<GiftObjInfo>> listener)
    {
        short requestCode = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(requestCode, listener,
                -3, "网络连接不可用，请稍后重试"))
        {
            return requestCode;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/giftObjInfoList";
        Map<String, String> params = new HashMap<String, String>();

        // Only the shared parameters are sent, because this query takes no arguments of its own.
        ParamsUtil.putPublicParams(params, true);

        String jsonStr = new HttpTransportImpl().uploadRefReqForBase(params, urlStr);
        if (jsonStr == null)
        {
            listener.onResponse(requestCode, 1,
                    "无法连接到服务器，请检查网络或稍后重试", null);
            return requestCode;
        }
        try
        {
            Map<String, String> map = JSON.parseObject(jsonStr,
                    new TypeReference<Map<String, String>>()
                    {
                    });
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "正常";
            if (errCode == 0)
            {
                String objArrjsonStr = map.get("GiftObjInfo");
                List<GiftObjInfo> list = JSON.parseArray(objArrjsonStr,
                        GiftObjInfo.class);
                listener.onResponse(requestCode, errCode, errMsg, list);
            } else
            {
                errMsg = map.get("errMsg");
                listener.onResponse(requestCode, errCode, errMsg, null);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            listener.onResponse(requestCode, -3,
                    "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
        }

        return requestCode;
    }

    @Override
    public Short queryGiftInfoById(long gift_id,
            OnResultTListener<GiftObjInfo> listener)
    {
        short requestCode = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(requestCode, listener,
                -3, "网络连接不可用，请稍后重试"))
        {
            return requestCode;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/giftObjInfoById";
        Map<String, String> params = new HashMap<String, String>();
        // The server expects the snake_case key gift_id here, unlike the camelCase keys used
        // elsewhere.
        params.put("gift_id", String.valueOf(gift_id));
        ParamsUtil.putPublicParams(params, true);

        String jsonStr = new HttpTransportImpl().uploadRefReqForBase(params, urlStr);
        if (jsonStr == null)
        {
            listener.onResponse(requestCode, 1,
                    "无法连接到服务器，请检查网络或稍后重试", null);
            return requestCode;
        }
        try
        {
            Map<String, String> map = JSON.parseObject(jsonStr,
                    new TypeReference<Map<String, String>>()
                    {
                    });
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "正常";
            if (errCode == 0)
            {
                String objArrjsonStr = map.get("GiftObjInfo");
                GiftObjInfo giftObjInfo = JSON.parseObject(objArrjsonStr,
                        GiftObjInfo.class);
                listener.onResponse(requestCode, errCode, errMsg, giftObjInfo);
            } else
            {
                errMsg = map.get("errMsg");
                listener.onResponse(requestCode, errCode, errMsg, null);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            listener.onResponse(requestCode, -3,
                    "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
        }

        return requestCode;
    }

    @Override
    public Short queryUserGiftGiveTotalList(long targetUserId, byte type,
            OnResultTListener<List<GiftGiveTotalInfo>> listener)
    {
        short requestCode = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(requestCode, listener,
                -3, "网络连接不可用，请稍后重试"))
        {
            return requestCode;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/giftGiveTotalList";
        Map<String, String> params = new HashMap<String, String>();
        params.put("targetUserId", String.valueOf(targetUserId));
        // The byte is sent as its decimal text. For example, (byte) 2 becomes "2" and (byte) -1
        // becomes "-1". The server reads it as action_type, not type.
        params.put("action_type", String.valueOf(type));
        ParamsUtil.putPublicParams(params, true);

        String jsonStr = new HttpTransportImpl().uploadRefReqForBase(params, urlStr);
        if (jsonStr == null)
        {
            listener.onResponse(requestCode, 1,
                    "无法连接到服务器，请检查网络或稍后重试", null);
            return requestCode;
        }
        try
        {
            Map<String, String> map = JSON.parseObject(jsonStr,
                    new TypeReference<Map<String, String>>()
                    {
                    });
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "正常";
            if (errCode == 0)
            {
                String objArrjsonStr = map.get("GiftGiveTotalInfo");
                List<GiftGiveTotalInfo> list = JSON.parseArray(objArrjsonStr,
                        GiftGiveTotalInfo.class);
                listener.onResponse(requestCode, errCode, errMsg, list);
            } else
            {
                errMsg = map.get("errMsg");
                listener.onResponse(requestCode, errCode, errMsg, null);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            listener.onResponse(requestCode, -3,
                    "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
        }
        return requestCode;
    }

    /**
     * This overload shares its name with the totals query but posts to giftGiveInfoList and yields
     * per-gift GiftGiveInfo records, paged by pageInfo and filtered by giftId.
     */
    @Override
    public Short queryUserGiftGiveTotalList(long targetUserId, byte type,
            long giftId, PageInfo pageInfo,
            OnResultTListener<List<GiftGiveInfo>> listener)
    {
        short requestCode = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(requestCode, listener,
                -3, "网络连接不可用，请稍后重试"))
        {
            return requestCode;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/giftGiveInfoList";
        Map<String, String> params = new HashMap<String, String>();
        params.put("targetUserId", String.valueOf(targetUserId));
        params.put("action_type", String.valueOf(type));
        // Both the totals query and this one send targetUserId and action_type, and this one adds
        // gift_id to narrow the list to one gift.
        params.put("gift_id",String.valueOf(giftId));
        ParamsUtil.putPublicParams(params, true);

        List<Object> objs = new ArrayList<Object>();
        objs.add(pageInfo);
        String jsonStr = new HttpTransportImpl().uploadRefReqForObjectArr(params, objs,
                urlStr);

        if (jsonStr == null)
        {
            listener.onResponse(requestCode, 1,
                    "无法连接到服务器，请检查网络或稍后重试", null);
            return requestCode;
        }

        List<GiftGiveInfo> list = null;
        try
        {
            Map<String, String> map = JSON.parseObject(jsonStr,
                    new TypeReference<Map<String, String>>()
                    {
                    });
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "正常";
            if (errCode == 0)
            {
                String objArrjsonStr = map.get("GiftGiveInfo");
                list = JSON.parseArray(objArrjsonStr,
                        GiftGiveInfo.class);
                listener.onResponse(requestCode, errCode, errMsg, list);
            } else
            {
                errMsg = map.get("errMsg");
                listener.onResponse(requestCode, errCode, errMsg, null);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            listener.onResponse(requestCode, -3,
                    "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
        }
        return requestCode;
    }

    @Override
    public Short queryUserPraiseList(long targetUserId, byte type,
            PageInfo pageInfo, OnResultTListener<List<UserInfo>> listener)
    {
        short requestCode = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(requestCode, listener,
                -3, "网络连接不可用，请稍后重试"))
        {
            return requestCode;
        }
        // This endpoint is paged like the ranking list, so pageInfo is again sent through the
        // object-list upload.
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/queryUserPraiseList";
        Map<String, String> params = new HashMap<String, String>();
        params.put("targetUserId", String.valueOf(targetUserId));
        params.put("action_type", String.valueOf(type));
        ParamsUtil.putPublicParams(params, true);

        List<Object> objs = new ArrayList<Object>();
        objs.add(pageInfo);
        String jsonStr = new HttpTransportImpl().uploadRefReqForObjectArr(params, objs,
                urlStr);

        if (jsonStr == null)
        {
            listener.onResponse(requestCode, 1,
                    "无法连接到服务器，请检查网络或稍后重试", null);
            return requestCode;
        }

        List<UserInfo> list = null;
        try
        {
            Map<String, String> map = JSON.parseObject(jsonStr,
                    new TypeReference<Map<String, String>>()
                    {
                    });
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "正常";
            if (errCode == 0)
            {
                // Each entry under UserInfo becomes one element of the list handed to the
                // listener.
                String objArrjsonStr = map.get("UserInfo");
                list = JSON.parseArray(objArrjsonStr, UserInfo.class);
                listener.onResponse(requestCode, errCode, errMsg, list);
            } else
            {
                errMsg = map.get("errMsg");
                listener.onResponse(requestCode, errCode, errMsg, null);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            listener.onResponse(requestCode, -3,
                    "呃~数据有点异常，请确认是否已升级到最新版本，或将问题反馈给我们", null);
        }
        return requestCode;
    }

}
