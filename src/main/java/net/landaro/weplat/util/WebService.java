/*
 * Static helpers that send SOAP requests through ksoap2 to several .asmx endpoints, plus helpers
 * that format time strings, compute a great-circle distance and check login. Each call helper
 * builds a SoapObject from a namespace and a method name and copies the caller's map entries into
 * it as request parameters. It then wraps that object in an envelope with dotNet set, posts it
 * under the given SOAP action, and returns the response body, or null on any failure. The image
 * upload helpers instead return the response value as text. Every call blocks the thread that
 * makes it, and each helper builds its own transport and envelope, so the static helpers share no
 * state. CalculationDistance runs its call on a worker thread but waits for that thread, and
 * passes the result back through instance fields.
 */
package net.landaro.weplat.util;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.landaro.weplat.MainActivity;

import org.apache.http.client.HttpResponseException;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 此类封装了得到的webservice 
 *
 * @Function java远程调用Webservice方法
 *
 */
public class WebService {

    //定位时间Url
    public static final String SOAP_ACTION_UPDATETIME = "http://tempuri.org/UpdateTime";//定时间每30秒
    /**
     * Paired with SOAP_ACTION_UPDATETIME inside callWebServiceForUpdateTime; the action string is
     * NAMESPACE followed by the method name.
     */
    public static final String METHOD_NAME_UPDATETIME = "UpdateTime";//时间
    public static final String SOAP_ACTION_UPDALOCATION = "http://tempuri.org/UpdateLocation ";//定地点
    /**
     * Used with SOAP_ACTION_UPDALOCATION by callWebServiceForUpdateLocation; both strings are sent
     * exactly as written here.
     */
    public static final String METHOD_NAME_UPDALOCATION = "UpdateLocation ";//地点
    public static final String SOAP_ACTION_UPDALOCATIONTIME = "http://tempuri.org/UpdateLocationTime";//定时间
    /**
     * Used with SOAP_ACTION_UPDALOCATIONTIME by callWebServiceForUpdateLocationtime, which also
     * registers MarshalDouble on its envelope.
     */
    public static final String METHOD_NAME_UPDALOCATIONTIME = "UpdateLocationTime";//时间

//所有的图片
    public static final String ImageUrl = "http://api.app-one.example/UploadImg/" ;//网络请求用户图片
    /**
     * Ends in 'Min' rather than '/', so whatever a caller appends is joined straight onto that
     * prefix inside the MakerImg folder.
     */
    public static final String ImageUrlMin = "http://api.app-one.example/MakerImg/Min" ;//网络请求用户图片//最小
    public static final String ImageUrlMax = "http://api.app-one.example/MakerImg/" ;//网络请求用户图片//最大

    /**
     * Also ends in 'Min' with no slash, while LinjieQImg below points at the same folder without
     * that prefix.
     */
    public static final String ShuoshuoImageUrl = "http://api.app-one.example/LinjieQImg/Min" ;//网络请求说说图片
    public static final String LinjieQImg = "http://api.app-one.example/LinjieQImg/" ;//网络请求说说图片
    //玩客和组头像
    public static final String groupHeadImageUri = "http://api.app-two.example/UploadGroupsImg/";
    public static final String GroupActivityImageUrl = "http://api.app-one.example/UploadActivityImg/" ;//网络请求活动图片

    //活动
    public static final String WEB_ACTIVITY_URL = "http://api.app-one.example/Activity.asmx";
    /**
     * Not final; a caller appends an id after 'id=' to form the shared link.
     */
    public static String shareUrl = "http://chat.app-two.example/activity/activitydetails?id=";

    /**
     * Endpoint used only by callWebServiceRongCloud, together with NAMESPACE_RongCloud.
     */
    public static final String WEB_SERVER_URL_RongCloud = "http://api.app-one.example/RongYun.asmx";//融云
    public static final String NAMESPACE_RongCloud = "http://RongYun.org/";//融云

    /**
     * Namespace for every request sent to WEB_ACTIVITY_URL, that is, both callWebActivity
     * overloads and connectWebActivity.
     */
    public static final String NAMESPACE_ACTIVITY = "http://Activity.org/";//活动

    /**
     * Default endpoint: both callWebService overloads, callWebServiceForGroup, the three
     * UpdateTime and UpdateLocation helpers, and the connectWebService, connectWebServiceImage and
     * connectWebServiceModifyIcon uploads all post here.
     */
    public static final String WEB_SERVER_URL = "http://api.app-one.example/Service.asmx";//服务

    //s示例
    public static final String WEB_SERVER_URL_MAKER = "http://api.app-one.example/Maker.asmx";//s示例

    //定位
    public static final String NAMESPACE = "http://tempuri.org/";//定位
    /**
     * Static, while its partner METHOD_NAME_LOGIN is an instance field.
     */
    public static final String SOAP_ACTION_LOGIN = "http://tempuri.org/Login";//登陆
    //s示例
    public static final String NAMESPACE_SERVER_MAKER = "http://tempuri.org/";//s示例
    public static String image1 = "http://api.app-two.example/LinjieQImg/abc8b02584c-f1d1-41a3-b0e0-543f7e0a9b00.jpg";

    /**
     * Method name and action for the distance lookup in CalculationDistance; they are held per
     * instance rather than as static constants.
     */
    private String METHOD_NAME_SelectFrenidInfoJuli = "SelectFrenidInfoJuli";
    private String SOAP_ACTION_SelectFrenidInfoJuli = "http://tempuri.org/SelectFrenidInfoJuli";
    /**
     * Written by the worker thread in CalculationDistance and read by the calling thread only
     * after join().
     */
    private SoapObject resultObject;
    /**
     * Holds the last distance text fetched. It is never cleared between calls, so a later failed
     * lookup on the same instance returns the earlier value.
     */
    private String FrenidInfoJuli;


    /**
     * Paired with METHOD_NAME_REGISTER.
     */
    public static final String SOAP_ACTION_REGISTER = "http://tempuri.org/AddUser";//注册

    public final String METHOD_NAME_LOGIN = "Login";
    public final String METHOD_NAME_REGISTER = "AddUser";
    private final ExecutorService executorService = Executors.newFixedThreadPool(1);

    //连接webservice调用方法
    public static SoapObject callWebServiceRongCloud(String methodName, Map<String, Object> properties, String SOAP_ACTION){
        /**
         * 参数
         * 1、WebService服务端获取的命名空间
         * 2、WebService服务端提供的方法名
         */
        //创建对象
        HttpTransportSE httpTransportSe = new HttpTransportSE(WEB_SERVER_URL_RongCloud);
        //创建对象,
        // 参数:1、命名空间名  2、需要调用的方法
        SoapObject soapObject = new SoapObject(NAMESPACE_RongCloud, methodName);
        //当前该方法进行传递一个参数
        if(properties != null){
            // Each map entry becomes one request parameter named by its key. With a HashMap,
            // parameters are written in the map's iteration order, not in insertion order.
            Iterator<Map.Entry<String, Object>> iterator = properties.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                soapObject.addProperty(entry.getKey(), entry.getValue());
            }
        }
        //创建SoapSerializationEnvelope对象
        //参数:1、WebService服务端SOAP协议的版本号
        SoapSerializationEnvelope soapEnvelpoe = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        //执行方法返回类：SoapPrimitive，String只是获取字符串
        //是否已.NET开发的WebService形式
        soapEnvelpoe.bodyOut=soapObject;
        soapEnvelpoe.setOutputSoapObject(soapObject);
        // dotNet makes ksoap2 write the method element and its parameters in the
        // namespace-qualified form that .asmx services read.
        soapEnvelpoe.dotNet = true;

        // debug makes the transport keep the raw request and response XML in requestDump and
        // responseDump.
        httpTransportSe.debug = true;

        boolean isConnect = false;
        //使用call方法调用WebService方法
        SoapObject result = null;
        try {
            // Blocks until the HTTP exchange finishes. A network error, an HTTP error status or an
            // unparsable reply throws, so control ends in the catch block with result still null.
            httpTransportSe.call(SOAP_ACTION, soapEnvelpoe);
            //通过getResponse()方法返回的对象（服务的原始输出)
            // 或getReturnedObject()返回的对象，利用null != soapObject是否成功调用WebService方法
            isConnect = null != soapEnvelpoe.getResponse();
            // getResponse() returns null when the response body has no child, and it throws when
            // the body is a SOAP fault, so a fault also lands in the catch. On success bodyIn is
            // the whole response element.
            if (isConnect) {
                //使用soapEnvelope.bodyIn类型强制转换为SoapObject就可以像操作XmlPull那样对WebService返回的数据节点进行操作。
                result = (SoapObject) soapEnvelpoe.bodyIn;
            }
        } catch (Exception e) {
            // Every failure is reduced to a printed stack trace. The caller sees only the null
            // return and cannot tell a network error from an empty response.
            e.printStackTrace();
            /*
             * Throwable类重要方法：
             * 1、public void printStackTrace()：打印异常的详细信息。
             * 2、public String getMessage()：获取发生异常的详细信息。
             */
        }
        // Null on failure or on an empty response; otherwise a SoapObject whose properties callers
        // read by name, such as the method name plus 'Result'.
        return result;
    }

    //s示例
    public static SoapObject callMakerWebService(String methodName, Map<String, Object> properties, String SOAP_ACTION){
        /**
         * 参数
         * 1、WebService服务端获取的命名空间
         * 2、WebService服务端提供的方法名
         */
        //创建对象
        HttpTransportSE httpTransportSe = new HttpTransportSE(WEB_SERVER_URL_MAKER);
        //创建对象,
        // 参数:1、命名空间名  2、需要调用的方法
        SoapObject soapObject = new SoapObject(NAMESPACE_SERVER_MAKER, methodName);
        //当前该方法进行传递一个参数
        if(properties != null){
            // Builds the request the same way as callWebServiceRongCloud, but targets
            // WEB_SERVER_URL_MAKER with NAMESPACE_SERVER_MAKER. A null map sends the method with
            // no parameters.
            Iterator<Map.Entry<String, Object>> iterator = properties.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                soapObject.addProperty(entry.getKey(), entry.getValue());
            }
        }
        //创建SoapSerializationEnvelope对象
        //参数:1、WebService服务端SOAP协议的版本号
        SoapSerializationEnvelope soapEnvelpoe = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        //执行方法返回类：SoapPrimitive，String只是获取字符串
        //是否已.NET开发的WebService形式
        soapEnvelpoe.bodyOut=soapObject;
        soapEnvelpoe.setOutputSoapObject(soapObject);
        soapEnvelpoe.dotNet = true;

        httpTransportSe.debug = true;

        boolean isConnect = false;
        //使用call方法调用WebService方法
        SoapObject result = null;
        try {
            // Any exception, including a SOAP fault raised by getResponse(), is caught below and
            // yields null.
            httpTransportSe.call(SOAP_ACTION, soapEnvelpoe);
            //通过getResponse()方法返回的对象（服务的原始输出)
            // 或getReturnedObject()返回的对象，利用null != soapObject是否成功调用WebService方法
            isConnect = null != soapEnvelpoe.getResponse();
            if (isConnect) {
                //使用soapEnvelope.bodyIn类型强制转换为SoapObject就可以像操作XmlPull那样对WebService返回的数据节点进行操作。
                result = (SoapObject) soapEnvelpoe.bodyIn;
            }
        } catch (Exception e) {
            e.printStackTrace();
            /*
             * Throwable类重要方法：
             * 1、public void printStackTrace()：打印异常的详细信息。
             * 2、public String getMessage()：获取发生异常的详细信息。
             */
        }
        return result;
    }
    //s示例//没有参数的「共用」
    public static SoapObject callMakerWebService(String methodName, String SOAP_ACTION){
        /**
         * 参数
         * 1、WebService服务端获取的命名空间
         * 2、WebService服务端提供的方法名
         */
        //创建对象
        HttpTransportSE httpTransportSe = new HttpTransportSE(WEB_SERVER_URL_MAKER);
        //创建对象,
        // 参数:1、命名空间名  2、需要调用的方法
        SoapObject soapObject = new SoapObject(NAMESPACE_SERVER_MAKER, methodName);
        //创建SoapSerializationEnvelope对象
        //参数:1、WebService服务端SOAP协议的版本号
        SoapSerializationEnvelope soapEnvelpoe = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        //执行方法返回类：SoapPrimitive，String只是获取字符串
        //是否已.NET开发的WebService形式
        soapEnvelpoe.bodyOut=soapObject;
        // This overload without a map behaves the same as passing null properties to the
        // three-argument callMakerWebService.
        soapEnvelpoe.setOutputSoapObject(soapObject);
        soapEnvelpoe.dotNet = true;

        httpTransportSe.debug = true;

        boolean isConnect = false;
        //使用call方法调用WebService方法
        SoapObject result = null;
        try {
            // Failure handling matches the map overload: a printed trace and a null return.
            httpTransportSe.call(SOAP_ACTION, soapEnvelpoe);
            //通过getResponse()方法返回的对象（服务的原始输出)
            // 或getReturnedObject()返回的对象，利用null != soapObject是否成功调用WebService方法
            isConnect = null != soapEnvelpoe.getResponse();
            if (isConnect) {
                //使用soapEnvelope.bodyIn类型强制转换为SoapObject就可以像操作XmlPull那样对WebService返回的数据节点进行操作。
                result = (SoapObject) soapEnvelpoe.bodyIn;
            }
        } catch (Exception e) {
            e.printStackTrace();
            /*
             * Throwable类重要方法：
             * 1、public void printStackTrace()：打印异常的详细信息。
             * 2、public String getMessage()：获取发生异常的详细信息。
             */
        }
        return result;
    }



    //连接webservice调用方法
    public static SoapObject callWebService(String methodName, Map<String, Object> properties, String SOAP_ACTION){
        /**
         * 参数
         * 1、WebService服务端获取的命名空间
         * 2、WebService服务端提供的方法名
         */
        //创建对象
        HttpTransportSE httpTransportSe = new HttpTransportSE(WEB_SERVER_URL);
        //创建对象,
        // 参数:1、命名空间名  2、需要调用的方法
        SoapObject soapObject = new SoapObject(NAMESPACE, methodName);
        //当前该方法进行传递一个参数
        if(properties != null){
            // Values are added as given, so ksoap2 must be able to serialize each value's type.
            // Maps holding Double values need a registered marshal, which callWebServiceForGroup
            // registers and this helper does not.
            Iterator<Map.Entry<String, Object>> iterator = properties.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                soapObject.addProperty(entry.getKey(), entry.getValue());
            }
        }
        //创建SoapSerializationEnvelope对象
        //参数:1、WebService服务端SOAP协议的版本号
        SoapSerializationEnvelope soapEnvelpoe = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        //执行方法返回类：SoapPrimitive，String只是获取字符串
        //是否已.NET开发的WebService形式
        soapEnvelpoe.bodyOut=soapObject;
        soapEnvelpoe.setOutputSoapObject(soapObject);
        soapEnvelpoe.dotNet = true;

        httpTransportSe.debug = true;

        boolean isConnect = false;
        //使用call方法调用WebService方法
        SoapObject result = null;
        try {
            // Same request flow as callWebServiceRongCloud, but posted to WEB_SERVER_URL under
            // NAMESPACE.
            httpTransportSe.call(SOAP_ACTION, soapEnvelpoe);
            //通过getResponse()方法返回的对象（服务的原始输出)
            // 或getReturnedObject()返回的对象，利用null != soapObject是否成功调用WebService方法
            isConnect = null != soapEnvelpoe.getResponse();
            if (isConnect) {
                //使用soapEnvelope.bodyIn类型强制转换为SoapObject就可以像操作XmlPull那样对WebService返回的数据节点进行操作。
                result = (SoapObject) soapEnvelpoe.bodyIn;
            }
        } catch (Exception e) {
            e.printStackTrace();
            /*
             * Throwable类重要方法：
             * 1、public void printStackTrace()：打印异常的详细信息。
             * 2、public String getMessage()：获取发生异常的详细信息。
             */
        }
        // CalculationDistance relies on this null to detect a failed lookup.
        return result;
    }
    //没有参数的「共用」
    public static SoapObject callWebService(String methodName, String SOAP_ACTION){
        /**
         * 参数
         * 1、WebService服务端获取的命名空间
         * 2、WebService服务端提供的方法名
         */
        //创建对象
        HttpTransportSE httpTransportSe = new HttpTransportSE(WEB_SERVER_URL);
        //创建对象,
        // 参数:1、命名空间名  2、需要调用的方法
        SoapObject soapObject = new SoapObject(NAMESPACE, methodName);
        //创建SoapSerializationEnvelope对象
        //参数:1、WebService服务端SOAP协议的版本号
        SoapSerializationEnvelope soapEnvelpoe = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        //执行方法返回类：SoapPrimitive，String只是获取字符串
        //是否已.NET开发的WebService形式
        soapEnvelpoe.bodyOut=soapObject;
        // This overload without a map is equivalent to passing null properties to the
        // three-argument callWebService.
        soapEnvelpoe.setOutputSoapObject(soapObject);
        soapEnvelpoe.dotNet = true;

        httpTransportSe.debug = true;

        boolean isConnect = false;
        //使用call方法调用WebService方法
        SoapObject result = null;
        try {
            httpTransportSe.call(SOAP_ACTION, soapEnvelpoe);
            //通过getResponse()方法返回的对象（服务的原始输出)
            // 或getReturnedObject()返回的对象，利用null != soapObject是否成功调用WebService方法
            isConnect = null != soapEnvelpoe.getResponse();
            if (isConnect) {
                //使用soapEnvelope.bodyIn类型强制转换为SoapObject就可以像操作XmlPull那样对WebService返回的数据节点进行操作。
                result = (SoapObject) soapEnvelpoe.bodyIn;
            }
        } catch (Exception e) {
            e.printStackTrace();
            /*
             * Throwable类重要方法：
             * 1、public void printStackTrace()：打印异常的详细信息。
             * 2、public String getMessage()：获取发生异常的详细信息。
             */
        }
        return result;
    }
    //--------------------------------------------------------------------
    //活动的方法
    public static SoapObject callWebActivity(String methodName, Map<String, Object> properties, String SOAP_ACTION){
        /**
         * 参数
         * 1、WebService服务端获取的命名空间
         * 2、WebService服务端提供的方法名
         */
        //创建对象
        HttpTransportSE httpTransportSe = new HttpTransportSE(WEB_ACTIVITY_URL);
        //创建对象,
        // 参数:1、命名空间名  2、需要调用的方法
        SoapObject soapObject = new SoapObject(NAMESPACE_ACTIVITY, methodName);
        //当前该方法进行传递一个参数
        if(properties != null){
            // Prints the whole map through HashMap.toString before the parameters are copied into
            // the request.
            System.out.println("接收到properties：" + properties);
            Iterator<Map.Entry<String, Object>> iterator = properties.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                soapObject.addProperty(entry.getKey(), entry.getValue());
            }
        }
        //创建SoapSerializationEnvelope对象
        //参数:1、WebService服务端SOAP协议的版本号
        SoapSerializationEnvelope soapEnvelpoe = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        //执行方法返回类：SoapPrimitive，String只是获取字符串
        //是否已.NET开发的WebService形式
        soapEnvelpoe.bodyOut=soapObject;
        soapEnvelpoe.setOutputSoapObject(soapObject);
        soapEnvelpoe.dotNet = true;

        httpTransportSe.debug = true;

        boolean isConnect = false;
        //使用call方法调用WebService方法
        SoapObject result = null;
        try {
            // Posts to WEB_ACTIVITY_URL under NAMESPACE_ACTIVITY; apart from the print above,
            // everything else matches callWebService.
            httpTransportSe.call(SOAP_ACTION, soapEnvelpoe);
            //通过getResponse()方法返回的对象（服务的原始输出)
            // 或getReturnedObject()返回的对象，利用null != soapObject是否成功调用WebService方法
            isConnect = null != soapEnvelpoe.getResponse();
            if (isConnect) {
                //使用soapEnvelope.bodyIn类型强制转换为SoapObject就可以像操作XmlPull那样对WebService返回的数据节点进行操作。
                result = (SoapObject) soapEnvelpoe.bodyIn;

            }
        } catch (Exception e) {
            e.printStackTrace();
            /*
             * Throwable类重要方法：
             * 1、public void printStackTrace()：打印异常的详细信息。
             * 2、public String getMessage()：获取发生异常的详细信息。
             */
        }
        return result;
    }
    //----------------------------------------------------------------------
    //活动的方法「没有参数」
    public static SoapObject callWebActivity(String methodName, String SOAP_ACTION){
        /**
         * 参数
         * 1、WebService服务端获取的命名空间
         * 2、WebService服务端提供的方法名
         */
        //创建对象
        HttpTransportSE httpTransportSe = new HttpTransportSE(WEB_ACTIVITY_URL);
        //创建对象,
        // 参数:1、命名空间名  2、需要调用的方法
        SoapObject soapObject = new SoapObject(NAMESPACE_ACTIVITY, methodName);
        //创建SoapSerializationEnvelope对象
        //参数:1、WebService服务端SOAP协议的版本号
        SoapSerializationEnvelope soapEnvelpoe = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        //执行方法返回类：SoapPrimitive，String只是获取字符串
        //是否已.NET开发的WebService形式
        soapEnvelpoe.bodyOut=soapObject;
        // This overload without a map is equivalent to passing null properties to the
        // three-argument callWebActivity.
        soapEnvelpoe.setOutputSoapObject(soapObject);
        soapEnvelpoe.dotNet = true;

        httpTransportSe.debug = true;

        boolean isConnect = false;
        //使用call方法调用WebService方法
        SoapObject result = null;
         try {
            httpTransportSe.call(SOAP_ACTION, soapEnvelpoe);
            //通过getResponse()方法返回的对象（服务的原始输出)
            // 或getReturnedObject()返回的对象，利用null != soapObject是否成功调用WebService方法
            isConnect = null != soapEnvelpoe.getResponse();
            if (isConnect) {
                //使用soapEnvelope.bodyIn类型强制转换为SoapObject就可以像操作XmlPull那样对WebService返回的数据节点进行操作。
                result = (SoapObject) soapEnvelpoe.bodyIn;

            }
        } catch (Exception e) {
            e.printStackTrace();
             /*
             * Throwable类重要方法：
             * 1、public void printStackTrace()：打印异常的详细信息。
             * 2、public String getMessage()：获取发生异常的详细信息。
             */
        }
        return result;
    }
    //----------------------------------------------------------------------

    //活动的图片上传
    public static String connectWebActivity(String methodName, String SOAP_ACTION, String imageBuffer) {
        // Unlike the callWeb helpers, this builds a SOAP 1.0 envelope, sends the image string as
        // its single 'fileBytes' parameter, and returns the response value as text instead of the
        // body object.
        SoapObject soapObject = new SoapObject(NAMESPACE_ACTIVITY, methodName);
        soapObject.addProperty("fileBytes", imageBuffer);
        // SOAP 1.0 is used here while the SoapObject-returning helpers use 1.1, so changing the
        // version changes the envelope namespace the server receives.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER10);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(soapObject);
        HttpTransportSE httpTranstation = new HttpTransportSE(WEB_ACTIVITY_URL);
        Object result = null;
        try {
            httpTranstation.call(SOAP_ACTION, envelope);
            // getResponse() is read twice. For a plain string result it is the primitive that
            // holds the returned text, and its toString() yields that text.
            if (envelope.getResponse() != null) {
                result = envelope.getResponse();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null means the call threw or the body was empty; otherwise this is the server's return
        // value as a string.
        return result != null ? result.toString() : null;
    }
// 上传图片
    public static String connectWebService(String methodName, String SOAP_ACTION, String imageBuffer) {
        // Same as connectWebActivity, but uses NAMESPACE and posts to WEB_SERVER_URL.
        SoapObject soapObject = new SoapObject(NAMESPACE, methodName);
        soapObject.addProperty("fileBytes", imageBuffer);
        //创建SoapSerializationEnvelope对象，同时指定soap版本号

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER10);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(soapObject);
        HttpTransportSE httpTranstation = new HttpTransportSE(WEB_SERVER_URL);
        Object result = null;
        try {
            // A SOAP fault thrown by call() or getResponse() is caught below and gives a null
            // return.
            httpTranstation.call(SOAP_ACTION, envelope);
            if (envelope.getResponse() != null) {
                result = envelope.getResponse();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result != null ? result.toString() : null;
    }

    //上传图纯客户+头像和最小头像。
    public static String connectWebServiceImage(String methodName, String SOAP_ACTION, String imageBuffer, String minimageBuffer) {
        SoapObject soapObject = new SoapObject(NAMESPACE, methodName);
        soapObject.addProperty("fileBytes", imageBuffer);
        // Two parameters are sent in this order: the full image string as 'fileBytes', then the
        // smaller one as 'MinfileBytes'.
        soapObject.addProperty("MinfileBytes", minimageBuffer);

        //创建SoapSerializationEnvelope对象，同时指定soap版本号

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER10);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(soapObject);
        HttpTransportSE httpTranstation = new HttpTransportSE(WEB_SERVER_URL);
        Object result = null;
        try {
            httpTranstation.call(SOAP_ACTION, envelope);
            if (envelope.getResponse() != null) {
                result = envelope.getResponse();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result != null ? result.toString() : null;
    }
//修改头像
    public static String connectWebServiceModifyIcon(String methodName, String SOAP_ACTION, String id, String imageBuffer) {
        SoapObject soapObject = new SoapObject(NAMESPACE, methodName);
        soapObject.addProperty("fileBytes", imageBuffer);
        // The parameter order in the request is 'fileBytes' first and then 'id', the reverse of
        // this method's argument order.
        soapObject.addProperty("id", id);
        //创建SoapSerializationEnvelope对象，同时指定soap版本号
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER10);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(soapObject);
        HttpTransportSE httpTranstation = new HttpTransportSE(WEB_SERVER_URL);

        // Only this upload helper turns on the transport's request and response dumps.
        httpTranstation.debug =true;
        Object result = null;
        try {
            httpTranstation.call(SOAP_ACTION, envelope);
            if (envelope.getResponse() != null) {
                result = envelope.getResponse();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result != null ? result.toString() : null;
    }
//----------------------------------------------------------------------
    //定位相关的方法
    public static SoapObject callWebServiceForGroup(String methodName, Map<String, Object> properties, String SOAP_ACTION){
        /**
         * 参数
         * 1、WebService服务端获取的命名空间
         * 2、WebService服务端提供的方法名
         */
        //创建对象
        HttpTransportSE httpTransportSe = new HttpTransportSE(WEB_SERVER_URL);
        //创建对象,
        // 参数:1、命名空间名  2、需要调用的方法
        SoapObject soapObject = new SoapObject(NAMESPACE, methodName);
        //当前该方法进行传递一个参数
        if(properties != null){
            // Request building matches callWebService; the one difference is the marshal
            // registered below.
            Iterator<Map.Entry<String, Object>> iterator = properties.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                soapObject.addProperty(entry.getKey(), entry.getValue());
            }
        }
        //创建SoapSerializationEnvelope对象
        //参数:1、WebService服务端SOAP协议的版本号
        SoapSerializationEnvelope soapEnvelpoe = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        //执行方法返回类：SoapPrimitive，String只是获取字符串
        //是否已.NET开发的WebService形式
        soapEnvelpoe.bodyOut=soapObject;
        soapEnvelpoe.setOutputSoapObject(soapObject);
        soapEnvelpoe.dotNet = true;
        // ksoap2 has no built-in serializer for Double, so a map holding double values fails to
        // serialize unless this marshal is registered on the envelope before call().
        MarshalDouble marshaldDouble = new MarshalDouble();
        marshaldDouble.register(soapEnvelpoe);

        httpTransportSe.debug = true;

        boolean isConnect = false;
        //使用call方法调用WebService方法
        SoapObject response = null;
        try {
            // The response is handled as in callWebService: bodyIn if getResponse() is non-null,
            // otherwise null.
            httpTransportSe.call(SOAP_ACTION, soapEnvelpoe);
            //通过getResponse()方法返回的对象（服务的原始输出)
            // 或getReturnedObject()返回的对象，利用null != soapObject是否成功调用WebService方法
            isConnect = null != soapEnvelpoe.getResponse();
            if (isConnect) {
                //使用soapEnvelope.bodyIn类型强制转换为SoapObject就可以像操作XmlPull那样对WebService返回的数据节点进行操作。
                response = (SoapObject) soapEnvelpoe.bodyIn;
            }
        } catch (Exception e) {
            e.printStackTrace();
            /*
             * Throwable类重要方法：
             * 1、public void printStackTrace()：打印异常的详细信息。
             * 2、public String getMessage()：获取发生异常的详细信息。
             */
        }
        return response;
    }

    //定位时间定义变量
    public static SoapObject callWebServiceForUpdateTime(Map<String, Object> properties) {
        // Method name and action are fixed to UpdateTime, so the caller supplies only the
        // parameters.
        HttpTransportSE httpTransportSe = new HttpTransportSE(WEB_SERVER_URL);
        /*
         * 1、需要调用的方法(METHOD_NAME)
         */
        SoapObject soapObject = new SoapObject(NAMESPACE, METHOD_NAME_UPDATETIME);
        //当前该方法进行传递一个参数
        if(properties != null){
            Iterator<Map.Entry<String, Object>> iterator = properties.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                soapObject.addProperty(entry.getKey(), entry.getValue());
            }
        }

        /*
         * 创建SoapSerializationEnvelope对象
         * 1、WebService服务端SOAP协议的版本号
         */
        SoapSerializationEnvelope soapEnvelpoe=new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        // Uses a SOAP 1.1 envelope with dotNet set, as callWebService does, but registers no
        // marshal for doubles.
        soapEnvelpoe.bodyOut=soapObject;
        soapEnvelpoe.setOutputSoapObject(soapObject);
        soapEnvelpoe.dotNet = true;
        httpTransportSe.debug = true;
        SoapObject resultSoapObject = null;
        //使用call方法调用WebService方法
        try {
            // Posted under SOAP_ACTION_UPDATETIME to WEB_SERVER_URL.
            httpTransportSe.call(SOAP_ACTION_UPDATETIME, soapEnvelpoe);
            /*
             * getResponse()方法返回的对象（服务的原始输出)
             * 利用null != getResponse() 是否成功调用WebService方法
             */
            if (null != soapEnvelpoe.getResponse()) {
                //使用soapEnvelope.bodyIn类型强制转换为SoapObject就可以像操作XmlPull那样对WebService返回的数据节点进行操作。
                resultSoapObject = (SoapObject) soapEnvelpoe.bodyIn;
            }
        } catch (HttpResponseException e) {
            // Only these three exception types are caught. An unchecked exception thrown during
            // the call propagates to the caller, unlike in the helpers above that catch Exception.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        // Null when the call failed or the body was empty.
        return resultSoapObject;
    }
    //定位
    public static SoapObject callWebServiceForUpdateLocation(Map<String, Object> properties) {
        // Method name and action are fixed to UpdateLocation; the parameters come from the
        // caller's map.
        HttpTransportSE httpTransportSe = new HttpTransportSE(WEB_SERVER_URL);
        /*
         * 1、需要调用的方法(METHOD_NAME)
         */
        SoapObject soapObject = new SoapObject(NAMESPACE, METHOD_NAME_UPDALOCATION);
        if(properties != null){
            Iterator<Map.Entry<String, Object>> iterator = properties.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                soapObject.addProperty(entry.getKey(), entry.getValue());
            }
        }
        /*
         * 创建SoapSerializationEnvelope对象
         * 1、WebService服务端SOAP协议的版本号
         */
        SoapSerializationEnvelope soapEnvelpoe=new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        soapEnvelpoe.bodyOut=soapObject;
        soapEnvelpoe.setOutputSoapObject(soapObject);
        soapEnvelpoe.dotNet = true;

        // Registered before call() so that double values in the map can be serialized.
        MarshalDouble marshaldDouble = new MarshalDouble();
        marshaldDouble.register(soapEnvelpoe);
        httpTransportSe.debug = true;
        SoapObject resultSoapObject = null;
        //使用call方法调用WebService方法
        try {
            // Exceptions are handled as in callWebServiceForUpdateTime: only the three listed
            // types are caught.
            httpTransportSe.call(SOAP_ACTION_UPDALOCATION, soapEnvelpoe);
            /*
             * getResponse()方法返回的对象（服务的原始输出)
             * 利用null != getResponse() 是否成功调用WebService方法
             */
            if (null != soapEnvelpoe.getResponse()) {
                //使用soapEnvelope.bodyIn类型强制转换为SoapObject就可以像操作XmlPull那样对WebService返回的数据节点进行操作。
                resultSoapObject = (SoapObject) soapEnvelpoe.bodyIn;
            }
        } catch (HttpResponseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return resultSoapObject;
    }
    //定位
    public static SoapObject callWebServiceForUpdateLocationtime(Map<String, Object> properties) {
        // Method name and action are fixed to UpdateLocationTime, and the envelope gets the Double
        // marshal like the other location helpers.
        HttpTransportSE httpTransportSe = new HttpTransportSE(WEB_SERVER_URL);
        /*
         * 1、需要调用的方法(METHOD_NAME)
         */
        SoapObject soapObject = new SoapObject(NAMESPACE, METHOD_NAME_UPDALOCATIONTIME);
        if(properties != null){
            Iterator<Map.Entry<String, Object>> iterator = properties.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                soapObject.addProperty(entry.getKey(), entry.getValue());
            }
        }
        /*
         * 创建SoapSerializationEnvelope对象
         * 1、WebService服务端SOAP协议的版本号
         */
        SoapSerializationEnvelope soapEnvelpoe=new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        soapEnvelpoe.bodyOut=soapObject;
        soapEnvelpoe.setOutputSoapObject(soapObject);
        soapEnvelpoe.dotNet = true;
        MarshalDouble marshaldDouble = new MarshalDouble();
        marshaldDouble.register(soapEnvelpoe);
        httpTransportSe.debug = true;
        SoapObject resultSoapObject = null;
        //使用call方法调用WebService方法
        try {
            // Posted under SOAP_ACTION_UPDALOCATIONTIME; exception handling matches
            // callWebServiceForUpdateTime.
            httpTransportSe.call(SOAP_ACTION_UPDALOCATIONTIME, soapEnvelpoe);
            /*
             * getResponse()方法返回的对象（服务的原始输出)
             * 利用null != getResponse() 是否成功调用WebService方法
             */
            if (null != soapEnvelpoe.getResponse()) {
                //使用soapEnvelope.bodyIn类型强制转换为SoapObject就可以像操作XmlPull那样对WebService返回的数据节点进行操作。
                resultSoapObject = (SoapObject) soapEnvelpoe.bodyIn;
                // Prints the response object to standard output on success.
                System.out.println(resultSoapObject + "resultSoapObject");
            }
        } catch (HttpResponseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return resultSoapObject;
    }
    /**
     * Returns the time part of a 'date T time offset' timestamp when it falls after midnight at
     * the start of today, and the date part when it is older.
     */
    public static String ComputationTime(String LastTime){
        // Replacing 'T' with a space lets the 'yyyy-MM-dd HH:mm:ss' pattern parse the value.
        // DateFormat.parse(String) ignores trailing text such as an offset, so the offset is not
        // applied and the time is read in the default time zone.
        String lastLoginTime =LastTime.replace('T',' ');
        long millionSeconds1 = 0;
        long millionSeconds2 = 0;
        Calendar cal1 = Calendar.getInstance();
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String nowLoginTime = sdf.format(date);
        try
        {

            int dd = cal1.get(Calendar.DAY_OF_MONTH);//日期
            int MM = cal1.get(Calendar.MONTH)+1; //月份
            int yy = cal1.get(Calendar.YEAR); //年份
            // Hour 24 is accepted because SimpleDateFormat is lenient by default and rolls it over
            // to 00:00 of the next day, so millionSeconds1 is the end of today. Single-digit
            // months and days also parse.
            String str2 = String.valueOf(yy + "-" + MM + "-" + dd+" "+"24:00:00");
            millionSeconds1 = sdf.parse(str2).getTime();
            // If either parse fails, its value stays 0 and the difference below is computed from
            // that 0.
            millionSeconds2 = sdf.parse(lastLoginTime).getTime();
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        // Seconds from the given time to the end of today. For 08:30:15 today this is 55785 s, so
        // hh is 15 and dd is 0. The same time yesterday gives 142185 s, hh 39 and dd 1.
        long lastLoginDate = (millionSeconds1 - millionSeconds2)/1000;//毫秒换算成秒
//分
        int i = (int) lastLoginDate/60;
//小时
        int hh = (int) lastLoginDate/(60*60);
//天数
        int dd = hh/24;
//年
        int yy = dd/365;
        // The string must contain 'T'. Without it str1 has a single element, and str1[1] throws an
        // uncaught ArrayIndexOutOfBoundsException.
        String[] str1 = LastTime.split("T");
        String ret = str1[0];
        String str2 = str1[1];
        // split takes a regex, so '+' is escaped. A time with no '+' is kept whole, and a '-'
        // offset or a 'Z' suffix stays attached to the time.
        String[] str3 = str2.split("\\+");
        String ret1 = str3[0];
        // 今天以内显示时间，更早显示日期
        String str4 = ret1;
        // dd reaches 1 only when the timestamp is at or before midnight at the start of today. A
        // future timestamp gives a negative difference and also shows the time.
        if(dd > 0){
            str4 = ret ;
        }
        return str4;
    }
    /**
     * Follows the same rules as ComputationTime, and also drops fractional seconds, so
     * 'T08:30:15.123+08:00' from today becomes '08:30:15'.
     */
    public static String MakerComputationTime(String LastTime){
        String lastLoginTime =LastTime.replace('T',' ');
        long millionSeconds1 = 0;
        long millionSeconds2 = 0;
        Calendar cal1 = Calendar.getInstance();
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String nowLoginTime = sdf.format(date);
        try
        {

            int dd = cal1.get(Calendar.DAY_OF_MONTH);//日期
            int MM = cal1.get(Calendar.MONTH)+1; //月份
            int yy = cal1.get(Calendar.YEAR); //年份
            String str2 = String.valueOf(yy + "-" + MM + "-" + dd+" "+"24:00:00");
            millionSeconds1 = sdf.parse(str2).getTime();
            // Like ComputationTime, this treats a failed parse as 0 milliseconds.
            millionSeconds2 = sdf.parse(lastLoginTime).getTime();
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        long lastLoginDate = (millionSeconds1 - millionSeconds2)/1000;//毫秒换算成秒
//分
        int i = (int) lastLoginDate/60;
//小时
        int hh = (int) lastLoginDate/(60*60);
//天数
        int dd = hh/24;
//年
        int yy = dd/365;
        String[] str1 = LastTime.split("T");
        String ret = str1[0];
        String str2 = str1[1];
        String[] str3 = str2.split("\\+");
        String ret1 = str3[0];
        // '.' is escaped because split takes a regex. An unescaped '.' matches every character and
        // leaves an empty array, making str4[0] throw.
        String[] str4 = ret1.split("\\.");
        String ret2 = str4[0];
        // 今天以内显示时间（去掉毫秒），更早显示日期
        String str5 = ret2;
        // An older timestamp shows only its date, so fractional seconds never appear in either
        // branch.
        if(dd > 0){
            str5 = ret ;
        }
        return str5;
    }
    //数字字符串转long
    public long fromDateStringToLong(String inVal){ //此方法计算时间毫秒
        Date date = null;   //定义时间类型
        // Only minute precision: parse(String) stops after the minutes field and ignores anything
        // that follows, such as ':ss', so seconds never reach the result.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm"); //创建日期格式对象
        try{
            date = inputFormat.parse(inVal); //转化
        }catch(Exception e){
            e.printStackTrace();
            // The stack trace is printed and 0 is returned instead of the exception being
            // rethrown.
            return 0; //无法解析时返回0
        }
        // Milliseconds since the epoch, read in the default time zone. Because 0 also signals
        // failure, a caller cannot tell a failure from the epoch itself.
        return date.getTime(); //返回毫秒数
    }
    /**
     * Blocks the calling thread until the lookup finishes: the worker thread is started and joined
     * at once, so the call is synchronous despite the thread.
     */
    public String CalculationDistance(final String LinjieId, final String UserId){
        Thread thread = new Thread() {
            @Override
            public void run() {
                // Builds the two request parameters 'LinjieNo' and 'FrenidNo' from the method's
                // arguments.
                Map<String, Object> map_2 = new HashMap<String, Object>();
                //设置需要往map中存放数据
                map_2.put("LinjieNo", LinjieId);
                map_2.put("FrenidNo", UserId);
                // Runs callWebService against WEB_SERVER_URL and stores the body in the instance
                // field.
                resultObject = WebService.callWebService(METHOD_NAME_SelectFrenidInfoJuli, map_2, SOAP_ACTION_SelectFrenidInfoJuli);
                if (resultObject == null) {
                    // On failure FrenidInfoJuli keeps its previous value, which is null for a
                    // fresh instance.
                    return;
                }
                // Reads the property named by the method name plus 'Result' and takes its text
                // through toString().
                FrenidInfoJuli = resultObject.getProperty("SelectFrenidInfoJuliResult").toString();
                System.out.println(FrenidInfoJuli);
            }
        };
        thread.start();
        //等请求结束再返回结果
        try {
            // join() also makes the worker's writes to resultObject and FrenidInfoJuli visible to
            // this thread.
            thread.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag and returns without waiting any further, so the field
            // may still hold an older value.
            Thread.currentThread().interrupt();
        }
        // Null, an earlier result, or the distance text that the server returned for this pair.
        return FrenidInfoJuli;
    }
    /**
     * 角度转弧度
     */
    private static double rad(double d) {
        // Degrees to radians: 90 gives pi/2 and 180 gives pi.
        return d * Math.PI / 180.0;
    }
    //计算相对对方位置
    public static double GetShortDistance(double lng1, double lat1, double lng2, double lat2) {
        // 6378137 m is the WGS-84 equatorial radius, so the result is in meters.
        double ER = 6378137; //地球半径
        // Arguments come longitude first, then latitude, for each of the two points.
        double radLat1 =rad(lat1);
        double radLat2 = rad(lat2);
        // a and b are the latitude and longitude differences in radians that feed the haversine
        // formula below.
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);
        //这里两个点先求平方 ，再开平方 得出点与点之间的距离
        double s =  2 * Math.asin(Math
                .sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1)
                        * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        // The central angle times the radius gives the arc length along the sphere.
        s = s * ER;
        // Math.round returns a long and 10000 is an int, so the division is integer division and
        // the result is whole meters: 1234.56789 rounds to 12345679, which then becomes 1234.
        s = Math.round(s * 10000) / 10000;

        return s;
    }
    public static boolean IFLogin (){
        // True once MainActivity.userLinjieId holds any non-null value; that static field is read
        // directly, with no other check.
        return MainActivity.userLinjieId != null;
    }
}
