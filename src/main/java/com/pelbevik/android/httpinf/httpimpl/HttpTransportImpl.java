/*
 * Posts form data to a URL as a multipart request with Apache Commons HttpClient and returns the
 * response body as UTF-8 text, or null if the status is not 200 or any exception occurs. Each
 * public overload reshapes its arguments and passes them to uploadRefReq. The overloads without an
 * encoding flag always ask for gzip or deflate compression. Parts are added in a fixed order:
 * first map, repeated array-key values, reflected objects, then second map. Objects are flattened
 * by reflection over their declared fields. Base-type values become one part named after the
 * field, arrays and collections become repeated parts or are flattened element by element, and
 * enums are sent through their getValue method.
 */
package com.pelbevik.android.httpinf.httpimpl;

import com.pelbevik.android.httpinf.IHttpTransport;
import com.pelbevik.android.util.IOUtils;
import com.pelbevik.android.util.Logger;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;

public class HttpTransportImpl implements IHttpTransport {
    private static Logger log = Logger.getLogger(HttpTransportImpl.class);

    /**
     * 单纯的键值对key value
     *
     * @param params
     *            map集合作为参数
     * @param url
     *            服务器地址
     * @return 返回服务器响应信息
     */
    @Override
    public String uploadRefReqForBase(Map<String, String> params, String url,
                                      boolean is_Accept_Encoding) {
        // Only the plain key/value parts are built; the array and object slots are null.
        return uploadRefReq(params, url, null, null, null, null, is_Accept_Encoding);
    }

    @Override
    public String uploadRefReqForLongArr(Map<String, String> mapParams,
                                         String arrayKey, List<Long> arrayValue, String svrUrl,
                                         boolean is_Accept_Encoding) {
        // The Long values are copied into an Object list so one shared builder can send them. For
        // example, arrayKey "ids" with [3, 5] yields two parts, ids=3 and ids=5. A null key or an
        // empty list adds no array parts.
        List<Object> objectList = new ArrayList<Object>();
        if (arrayKey != null && arrayValue != null && arrayValue.size() > 0) {
            for (Long longValue : arrayValue) {
                objectList.add(longValue);
            }
        }
        return uploadRefReq(mapParams, svrUrl, arrayKey, objectList, null, null, is_Accept_Encoding);
    }

    @Override
    public String uploadRefReqForStringArr(Map<String, String> mapParams, String arrayKey,
                                           List<String> arrayValue, String svrUrl, boolean is_Accept_Encoding) {
        // Same conversion as the Long variant. Each string becomes its own part under arrayKey.
        List<Object> objectList = new ArrayList<Object>();
        if (arrayKey != null && arrayValue != null && arrayValue.size() > 0) {
            for (String strValue : arrayValue) {
                objectList.add(strValue);
            }
        }
        return uploadRefReq(mapParams, svrUrl, arrayKey, objectList, null, null, is_Accept_Encoding);
    }

    @Override
    public String uploadRefReqForObjectArr(Map<String, String> mapParams,
                                           List<Object> objectList, String url, boolean is_Accept_Encoding) {
        // The objects are placed in the reflected-object slot, so their fields rather than their
        // toString values are sent.
        return uploadRefReq(mapParams, url, null, null, objectList, null, is_Accept_Encoding);
    }

    @Override
    public String uploadRefReqForMultiObject(Map<String, String> mapParam1, List<Object> objectList,
                                             Map<String, String> mapParam2, String svrUrl, boolean is_Accept_Encoding) {
        return uploadRefReq(mapParam1, svrUrl, null, null, objectList, mapParam2, is_Accept_Encoding);
    }

    @Override
    public String uploadRefReqForBase(Map<String, String> params, String url) {
        // The overloads without the flag pass true, so they always ask the server for compressed
        // responses.
        return uploadRefReq(params, url, null, null, null, null, true);
    }

    @Override
    public String uploadRefReqForLongArr(Map<String, String> mapParams, String arrayKey, List<Long> arrayValue, String svrUrl) {
        List<Object> objectList = new ArrayList<Object>();
        if (arrayKey != null && arrayValue != null && arrayValue.size() > 0) {
            for (Long longValue : arrayValue) {
                objectList.add(longValue);
            }
        }
        return uploadRefReq(mapParams, svrUrl, arrayKey, objectList, null, null, true);
    }

    @Override
    public String uploadRefReqForStringArr(Map<String, String> mapParams, String arrayKey,
                                           List<String> arrayValue, String svrUrl) {
        List<Object> objectList = new ArrayList<Object>();
        if (arrayKey != null && arrayValue != null && arrayValue.size() > 0) {
            for (String strValue : arrayValue) {
                objectList.add(strValue);
            }
        }
        return uploadRefReq(mapParams, svrUrl, arrayKey, objectList, null, null, true);
    }

    @Override
    public String uploadRefReqForObjectArr(Map<String, String> mapParams,
                                           List<Object> objectList, String url) {
        return uploadRefReq(mapParams, url, null, null, objectList, null, true);
    }

    @Override
    public String uploadRefReqForMultiObject(Map<String, String> mapParam1,
                                             List<Object> objectList, Map<String, String> mapParam2, String svrUrl) {
        return uploadRefReq(mapParam1, svrUrl, null, null, objectList, mapParam2, true);
    }

    private String uploadRefReq(Map<String, String> mapParams1, String url,
                                String arrayKey, List<Object> arrayValue, List<Object> objs,
                                Map<String, String> mapParams2, boolean is_Accept_Encoding) {
        String reStr = null;
        PostMethod method = null;
        try {
            // The anonymous subclass fixes the request charset at UTF-8 whatever the default would
            // be.
            method = new PostMethod(url) {
                @Override
                public String getRequestCharSet() {
                    return "UTF-8";
                }
            };
            if (is_Accept_Encoding) {
                method.setRequestHeader("Accept-Encoding", "gzip, deflate");
            }
            List<Part> partList = new ArrayList<Part>();
            if (mapParams1 != null && !mapParams1.isEmpty()) {
                for (String key : mapParams1.keySet()) {
                    // Entries whose value is null or the literal text "null" are left out of the
                    // form entirely.
                    if (mapParams1.get(key) != null && !"null".equals(mapParams1.get(key))) {
                        partList.add(new StringPart(key, mapParams1.get(key), "utf-8"));
                    }
                }
            }
            // One part is added per element, all sharing arrayKey, so the server sees a repeated
            // field.
            if (arrayKey != null && arrayValue != null && arrayValue.size() > 0) {
                for (Object obj : arrayValue) {
                    partList.add(new StringPart(arrayKey, String.valueOf(obj), "utf-8"));
                }
            }
            if (objs != null && objs.size() > 0) {
                putObjects2PartList(objs, partList);
            }
            if (mapParams2 != null && !mapParams2.isEmpty()) {
                for (String key : mapParams2.keySet()) {
                    if (mapParams2.get(key) != null && !"null".equals(mapParams2.get(key))) {
                        partList.add(new StringPart(key, mapParams2.get(key), "utf-8"));
                    }
                }
            }
            // The collected parts become the multipart body in the order they were added.
            RequestEntity requestEntity = new MultipartRequestEntity(partList.toArray(new Part[0]), method.getParams());
            method.setRequestEntity(requestEntity);
            // A new client is created on every call. It waits at most 30 seconds to connect and 20
            // seconds between reads.
            HttpClient client = new HttpClient();
            client.getHttpConnectionManager().getParams().setConnectionTimeout(30000);
            client.getHttpConnectionManager().getParams().setSoTimeout(20000);
            log.info("--->http start");
            int code = client.executeMethod(method);
            // Any other status leaves reStr null, and the body is not read.
            if (code == 200) {
                if (is_Accept_Encoding) {
                    String responseEncoding = "";
                    if (method.getResponseHeader("Content-Encoding") != null) {
                        responseEncoding = method.getResponseHeader("Content-Encoding").getValue();
                    }
                    // The body is gunzipped or inflated only when compression was requested and the
                    // Content-Encoding contains "gzip" or "deflate" in any case; any other value is
                    // read as plain text.
                    if (responseEncoding.toLowerCase().indexOf("gzip") > -1) {
                        GZIPInputStream gzin = new GZIPInputStream(method.getResponseBodyAsStream());
                        try {
                            reStr = IOUtils.toString(gzin, "utf-8");
                        } finally {
                            gzin.close();
                        }
                    } else if (responseEncoding.toLowerCase().indexOf("deflate") > -1) {
                        InflaterInputStream inflin = new InflaterInputStream(method.getResponseBodyAsStream());
                        try {
                            reStr = IOUtils.toString(inflin, "utf-8");
                        } finally {
                            inflin.close();
                        }
                    } else {
                        reStr = IOUtils.toString(method.getResponseBodyAsStream(), "utf-8");
                    }
                } else {
                    // Without the compression request the body is always read as plain UTF-8,
                    // whatever Content-Encoding says.
                    reStr = IOUtils.toString(method.getResponseBodyAsStream(), "utf-8");
                }
            }
            log.info("--->http end");
        } catch (Exception e) {
            // All failures, including reflection and I/O errors, are logged here, and the method
            // returns null instead of throwing.
            e.printStackTrace();
            log.info(e.getMessage() + "");
        } finally {
            if (method != null) {
                // The connection is released on both success and failure, after the body has been
                // read into a string.
                method.releaseConnection();
            }
        }
        return reStr;
    }

    /**
     * 将Object的成员值全部放Part相应的属性里
     */
    private static void putObjects2PartList(List<Object> objs, List<Part> partList)
            throws IllegalArgumentException, IllegalAccessException {
        for (Object obj : objs) {
            @SuppressWarnings("rawtypes")
            Class c = obj.getClass();
            // getDeclaredFields returns only fields declared on the object's own class, static
            // ones included, and never inherited ones.
            Field fields[] = c.getDeclaredFields();
            for (Field f : fields) {
                f.setAccessible(true);
                Object object = f.get(obj);
                // The choice is made from the declared field type, so a field declared as Object
                // never counts as a base type.
                if (isBaseType(f.getType())) {
                    try {
                        if (f.get(obj) != null) {
                            partList.add(new StringPart(f.getName(), String
                                    .valueOf(object), "utf-8"));
                        }
                    } catch (Exception e) {
                        log.info(e.getMessage() + "");
                    }
                } else if (f.getType().isArray() || object instanceof Collection) {
                    if (object != null) {
                        Object[] objects = toObjectArray(object);
                        // The element kind is judged from the first non-null element only.
                        if (objects.length > 0 && isBaseType(objects[0].getClass())) {
                            for (int i = 0; i < objects.length; i++) {
                                partList.add(new StringPart(f.getName(),
                                        String.valueOf(objects[i]), "utf-8"));
                            }
                        } else {
                            // Elements that are not base types are flattened field by field
                            // through this same method, so nested lists recurse.
                            List<Object> objectList = Arrays.asList(objects);
                            putObjects2PartList(objectList, partList);
                        }
                    }
                } else if (f.getType().getSuperclass() == Enum.class) {
                    if (object != null) {
                        Method[] mms = f.getType().getDeclaredMethods();
                        for (int i = 0; i < mms.length; i++) {
                            if (mms[i].getName().equals("getValue")) {
                                try {
                                    String enumString = String.valueOf(mms[i]
                                            .invoke(object));
                                    partList.add(new StringPart(f.getName(),
                                            enumString, "utf-8"));
                                } catch (InvocationTargetException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } else if (f.getType() != Logger.class) {
                    putObject2PartList(object, partList);
                }
            }
        }
    }

    /**
     * 递归将javabean属性放到Part的相应请求表单数据里
     */
    private static void putObject2PartList(Object obj, List<Part> partList)
            throws IllegalArgumentException, IllegalAccessException {
        // A null value adds nothing.
        if (obj != null) {
            @SuppressWarnings("rawtypes")
            Class c = obj.getClass();
            Field fields[] = c.getDeclaredFields();
            for (Field f : fields) {
                f.setAccessible(true);
                Object object = f.get(obj);
                if (isBaseType(f.getType())) {
                    try {
                        if (f.get(obj) != null) {
                            partList.add(new StringPart(f.getName(), String
                                    .valueOf(object), "utf-8"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        log.info(e.getMessage() + "");
                    }
                } else if (object != null && (object.getClass().isArray() || object instanceof Collection)) {
                    if (object != null) {
                        Object[] objects = toObjectArray(object);
                        if (objects.length > 0 && isBaseType(objects[0].getClass())) {
                            for (int i = 0; i < objects.length; i++) {
                                partList.add(new StringPart(f.getName(),
                                        String.valueOf(objects[i]), "utf-8"));
                            }
                        } else {
                            List<Object> objectList = Arrays.asList(objects);
                            putObjects2PartList(objectList, partList);
                        }
                    }
                } else if (object instanceof Enum) {
                    putEnum2PartList(f.getName(), object, partList);
                } else if (object != null && object.getClass() != Logger.class) {
                    putObject2PartList(object, partList);
                }
            }
        }
    }

    /**
     * Converts arrays of any component type, primitive arrays included, and collections into an
     * Object array without nulls. For example, int[]{1, 2} gives [1, 2] as Integers, and a list
     * [a, null, b] gives [a, b]. Because nulls are dropped, callers may read element 0 when the
     * length is above zero.
     */
    private static Object[] toObjectArray(Object array) {
        // A collection is read as the array of its elements.
        if (array instanceof Collection) {
            array = ((Collection<?>) array).toArray();
        }
        List<Object> list = new ArrayList<Object>();
        // Array.get boxes primitive elements, which is why one loop serves both int[] and
        // Object[].
        for (int i = 0; i < Array.getLength(array); i++) {
            if (Array.get(array, i) != null) {
                list.add(Array.get(array, i));
            }
        }
        return list.toArray();
    }

    private static void putEnum2PartList(String name, Object object, List<Part> partList)
            throws IllegalAccessException {
        // getDeclaringClass finds the enum type even when a constant has its own body. If no
        // method is named getValue, no part is added.
        Method[] mms = ((Enum<?>) object).getDeclaringClass().getDeclaredMethods();
        for (Method m : mms) {
            if (m.getName().equals("getValue")) {
                try {
                    partList.add(new StringPart(name, String.valueOf(m.invoke(object)), "utf-8"));
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 判断是否对象为基本数据类型和其包装类
     */
    private static boolean isBaseType(Class<?> clazz) {
        // Primitive types, their wrappers and String count as single values; other types are sent
        // as arrays, collections or enums, or flattened field by field.
        if (Integer.class == clazz || Double.class == clazz ||
                Float.class == clazz || Boolean.class == clazz
                || String.class == clazz || Long.class == clazz
                || Short.class == clazz || Byte.class == clazz
                || Character.class == clazz || int.class == clazz
                || double.class == clazz || float.class == clazz
                || boolean.class == clazz || long.class == clazz
                || short.class == clazz || byte.class == clazz
                || char.class == clazz) {
            return true;
        }
        return false;
    }
}
