package com.pelbevik.android.httpinf.httpimpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pelbevik.android.entity.input.MemberSimpleInfo;
import com.pelbevik.android.entity.input.MinUserInfo;
import com.pelbevik.android.entity.input.UserInfo;
import com.pelbevik.android.httpinf.IHttp;
import com.pelbevik.android.httpinf.IHttpTransport;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.android.sysconst.CommConst;
import com.pelbevik.android.util.ParamsUtil;
import com.pelbevik.android.util.SequenceUtil;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpImpl implements IHttp
{

    @Override
    public Short queryMemberMinUserInfos(Long targetId,Byte type,OnResultTListener<List<MinUserInfo>> listener)
    {
        // 获取sequence
        short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, listener, -3, "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5"))
        {
            return sequence;
        }
        // 拼装服务器地址
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/queryMemberMinUserInfos";

        // 指定提交服务器的参数
        Map<String, String> params = new HashMap<String, String>();
        ParamsUtil.putPublicParams(params, false);
        params.put("targetId", String.valueOf(targetId));
        params.put("type", String.valueOf(type));

        // 执行提交
        IHttpTransport httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);

        // 网络或者服务器异常
        if (jsonStr == null)
        {
            listener.onResponse(sequence, 1, "\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u7a0d\u540e\u91cd\u8bd5", null);
            return sequence;
        }
        try
        {
            Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>()
            {
            });
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "\u6b63\u5e38";
            if (errCode == 0)
            {
                List<MinUserInfo> minUserInfos = null;
                if (map.get("MinUserInfo") != null)
                {
                    String objArrjsonStr = map.get("MinUserInfo");
                    minUserInfos = JSON.parseArray(objArrjsonStr, MinUserInfo.class);
                }
                listener.onResponse(sequence, errCode, errMsg, minUserInfos);
            }
            else
            {
                errMsg = map.get("errMsg");
                listener.onResponse(sequence, errCode, errMsg, null);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            listener.onResponse(sequence, -3, "\u5443~\u6570\u636e\u6709\u70b9\u5f02\u5e38\uff0c\u8bf7\u786e\u8ba4\u662f\u5426\u5df2\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c\uff0c\u6216\u5c06\u95ee\u9898\u53cd\u9988\u7ed9\u6211\u4eec", null);
        }
        return sequence;
    }

    @Override
    public Short queryMemberSimpleUserInfos(Long targetId,List<Long> userIds,Byte type,OnResultTListener<List<MemberSimpleInfo>> listener)
    {
        // 获取sequence
        short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, listener, -3, "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5"))
        {
            return sequence;
        }
        // 拼装服务器地址
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/queryMemberSimpleUserInfos";

        // 指定提交服务器的参数
        Map<String, String> params = new HashMap<String, String>();
        ParamsUtil.putPublicParams(params, false);
        params.put("targetId", String.valueOf(targetId));
        params.put("type", String.valueOf(type));

        // 执行提交
        IHttpTransport httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForLongArr(params,"userIds", userIds, urlStr);

        // 网络或者服务器异常
        if (jsonStr == null)
        {
            listener.onResponse(sequence, 1, "\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u7a0d\u540e\u91cd\u8bd5", null);
            return sequence;
        }
        try
        {
            Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>()
            {
            });
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "\u6b63\u5e38";
            if (errCode == 0)
            {
                List<MemberSimpleInfo> memberSimpleInfos = null;
                if (map.get("MemberSimpleInfo") != null)
                {
                    String objArrjsonStr = map.get("MemberSimpleInfo");
                    memberSimpleInfos = JSON.parseArray(objArrjsonStr, MemberSimpleInfo.class);
                }
                listener.onResponse(sequence, errCode, errMsg, memberSimpleInfos);
            }
            else
            {
                errMsg = map.get("errMsg");
                listener.onResponse(sequence, errCode, errMsg, null);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            listener.onResponse(sequence, -3, "\u5443~\u6570\u636e\u6709\u70b9\u5f02\u5e38\uff0c\u8bf7\u786e\u8ba4\u662f\u5426\u5df2\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c\uff0c\u6216\u5c06\u95ee\u9898\u53cd\u9988\u7ed9\u6211\u4eec", null);
        }
        return sequence;
    }
    @Override
    public Short reqGetpwdByEmail(String email, OnResultListener listener)
    {
        short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, listener, -3, "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5"))
        {
            return sequence;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/requestPasswordByEmail";

        Map<String, String> params = new HashMap<String, String>();

        ParamsUtil.putPublicParams(params, false);
        params.put("email", email);
        IHttpTransport httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);

        if (jsonStr == null)
        {
            listener.onResponse(sequence, 1, "\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u7a0d\u540e\u91cd\u8bd5");
            return sequence;
        }
        try
        {
            Map<String,String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>(){});
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "\u6b63\u5e38";
            if (errCode == 0)
            {
                listener.onResponse(sequence, errCode, errMsg);
            }
            else
            {
                errMsg = map.get("errMsg");
                listener.onResponse(sequence, errCode, errMsg);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            listener.onResponse(sequence, -3, "\u5443~\u6570\u636e\u6709\u70b9\u5f02\u5e38\uff0c\u8bf7\u786e\u8ba4\u662f\u5426\u5df2\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c\uff0c\u6216\u5c06\u95ee\u9898\u53cd\u9988\u7ed9\u6211\u4eec");
        }
        return sequence;
    }

    @Override
    public Short reqValidateEmail(long userId, String emailCode,String email, OnResultListener listener)
    {
        short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, listener, -3, "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5"))
        {
            return sequence;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/validateEmail";

        Map<String, String> params = new HashMap<String, String>();

        ParamsUtil.putPublicParams(params, false);
        params.put("userId", String.valueOf(userId));
        params.put("emailCode", emailCode);
        params.put("email", email);
        IHttpTransport httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);

        if (jsonStr == null)
        {
            listener.onResponse(sequence, 1, "\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u7a0d\u540e\u91cd\u8bd5");
            return sequence;
        }
        try
        {
            Map<String,String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>(){});
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "\u6b63\u5e38";
            if (errCode == 0)
            {
                listener.onResponse(sequence, errCode, errMsg);
            }
            else
            {
                errMsg = map.get("errMsg");
                listener.onResponse(sequence, errCode, errMsg);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            listener.onResponse(sequence, -3, "\u5443~\u6570\u636e\u6709\u70b9\u5f02\u5e38\uff0c\u8bf7\u786e\u8ba4\u662f\u5426\u5df2\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c\uff0c\u6216\u5c06\u95ee\u9898\u53cd\u9988\u7ed9\u6211\u4eec");
        }
        return sequence;
    }

    @Override
    public Short reqBindEmail(Long userId, String email,OnResultListener listener)
    {
        short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, listener, -3, "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5"))
        {
            return sequence;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/bindEmail";

        Map<String, String> params = new HashMap<String, String>();

        ParamsUtil.putPublicParams(params, false);
        params.put("userId", String.valueOf(userId));
        params.put("email", email);
        IHttpTransport httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);

        if (jsonStr == null)
        {
            listener.onResponse(sequence, 1, "\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u7a0d\u540e\u91cd\u8bd5");
            return sequence;
        }
        try
        {
            Map<String,String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>(){});
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "\u6b63\u5e38";
            if (errCode == 0)
            {
                listener.onResponse(sequence, errCode, errMsg);
            }
            else
            {
                errMsg = map.get("errMsg");
                listener.onResponse(sequence, errCode, errMsg);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            listener.onResponse(sequence, -3, "\u5443~\u6570\u636e\u6709\u70b9\u5f02\u5e38\uff0c\u8bf7\u786e\u8ba4\u662f\u5426\u5df2\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c\uff0c\u6216\u5c06\u95ee\u9898\u53cd\u9988\u7ed9\u6211\u4eec");
        }
        return sequence;
    }

    public Short reqRetrievePwd(String username, String mobileNumber,OnResultListener listener)
    {
        short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, listener, -3, "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5"))
        {
            return sequence;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/requestPasswordByPhone";

        Map<String, String> params = new HashMap<String, String>();

        ParamsUtil.putPublicParams(params, false);
        params.put("username", username);
        params.put("mobileNumber", mobileNumber);
        IHttpTransport httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);

        if (jsonStr == null)
        {
            listener.onResponse(sequence, 1, "\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u7a0d\u540e\u91cd\u8bd5");
            return sequence;
        }
        try
        {
            Map<String,String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>(){});
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "\u6b63\u5e38";
            if (errCode == 0)
            {
                listener.onResponse(sequence, errCode, errMsg);
            }
            else
            {
                errMsg = map.get("errMsg");
                listener.onResponse(sequence, errCode, errMsg);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            listener.onResponse(sequence, -3, "\u5443~\u6570\u636e\u6709\u70b9\u5f02\u5e38\uff0c\u8bf7\u786e\u8ba4\u662f\u5426\u5df2\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c\uff0c\u6216\u5c06\u95ee\u9898\u53cd\u9988\u7ed9\u6211\u4eec");
        }
        return sequence;
    }

    @Override
    public Short reqBind(Long userId, String validateCode, String mobileNumber,OnResultListener listener)
    {
        short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, listener, -3, "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5"))
        {
            return sequence;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/bindMobile";

        Map<String, String> params = new HashMap<String, String>();

        ParamsUtil.putPublicParams(params, false);
        params.put("userId", String.valueOf(userId));
        params.put("validateCode", validateCode);
        params.put("mobileNumber", mobileNumber);
        IHttpTransport httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);

        if (jsonStr == null)
        {
            listener.onResponse(sequence, 1, "\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u7a0d\u540e\u91cd\u8bd5");
            return sequence;
        }
        try
        {
            Map<String,String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>(){});
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "\u6b63\u5e38";
            if (errCode == 0)
            {
                listener.onResponse(sequence, errCode, errMsg);
            }
            else
            {
                errMsg = map.get("errMsg");
                listener.onResponse(sequence, errCode, errMsg);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
            listener.onResponse(sequence, -3, "\u5443~\u6570\u636e\u6709\u70b9\u5f02\u5e38\uff0c\u8bf7\u786e\u8ba4\u662f\u5426\u5df2\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c\uff0c\u6216\u5c06\u95ee\u9898\u53cd\u9988\u7ed9\u6211\u4eec");
        }
        return sequence;
    }

    @Override
    public Short reqValidateCode(String mobileNumber, Byte unique,Long userId,OnResultListener listener)
    {
        short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, listener, -3, "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5"))
        {
            return sequence;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/sendValidateCode";

        Map<String, String> params = new HashMap<String, String>();

        ParamsUtil.putPublicParams(params, false);
        params.put("mobileNumber", mobileNumber);
        params.put("unique", String.valueOf(unique));
        if (userId != null && userId > 0L)
        {
            params.put("userId", String.valueOf(userId));
        }
        IHttpTransport httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);
        if (jsonStr == null)
        {
            listener.onResponse(sequence, 1, "\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u7a0d\u540e\u91cd\u8bd5");
            return sequence;
        }
        try
        {
            Map<String,String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>(){});
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "\u6b63\u5e38";
            if (errCode == 0)
            {
                listener.onResponse(sequence, errCode, errMsg);
            }
            else
            {
                errMsg = map.get("errMsg");
                listener.onResponse(sequence, errCode, errMsg);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            listener.onResponse(sequence, -3, "\u5443~\u6570\u636e\u6709\u70b9\u5f02\u5e38\uff0c\u8bf7\u786e\u8ba4\u662f\u5426\u5df2\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c\uff0c\u6216\u5c06\u95ee\u9898\u53cd\u9988\u7ed9\u6211\u4eec");
        }
        return sequence;
    }

    @Override
    public Short reqCheckValidateCode(String validateCode, Byte requestUserInfo, String mobileNumber,OnResultTListener<UserInfo> listener)
    {
        short sequence = SequenceUtil.getSequence();
        if (handleNetExceptionHandler(sequence, listener, -3, "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5"))
        {
            return sequence;
        }
        String urlStr = "http://" + CommConst.TOOL_SVR_ADDR + "/checkValidateCode";

        Map<String, String> params = new HashMap<String, String>();

        ParamsUtil.putPublicParams(params, false);
        params.put("validateCode", validateCode);
        params.put("mobileNumber", mobileNumber);
        params.put("requestUserInfo", String.valueOf(requestUserInfo));
        IHttpTransport httpTransport = new HttpTransportImpl();
        String jsonStr = httpTransport.uploadRefReqForBase(params, urlStr);
        if (jsonStr == null)
        {
            listener.onResponse(sequence, 1, "\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u7a0d\u540e\u91cd\u8bd5", null);
            return sequence;
        }
        try
        {
            Map<String, String> map = JSON.parseObject(jsonStr, new TypeReference<Map<String, String>>()
            {
            });
            int errCode = Integer.parseInt(map.get("errCode"));
            String errMsg = "\u6b63\u5e38";
            if (errCode == 0)
            {
                if (map.containsKey("UserInfoHttp"))
                {
                    String objString = map.get("UserInfoHttp");
                    UserInfo userInfo = JSON.parseObject(objString, UserInfo.class);
                    listener.onResponse(sequence, errCode, errMsg, userInfo);
                }
                else
                {
                    listener.onResponse(sequence, errCode, errMsg, null);
                }
            }
            else
            {
                errMsg = map.get("errMsg");
                listener.onResponse(sequence, errCode, errMsg, null);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            listener.onResponse(sequence, -3, "\u5443~\u6570\u636e\u6709\u70b9\u5f02\u5e38\uff0c\u8bf7\u786e\u8ba4\u662f\u5426\u5df2\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c\uff0c\u6216\u5c06\u95ee\u9898\u53cd\u9988\u7ed9\u6211\u4eec", null);
        }
        return sequence;
    }
}
