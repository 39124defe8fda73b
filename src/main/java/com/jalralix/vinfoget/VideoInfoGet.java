/*
 * Fetches a region's HTML by posting its number, turns it into a place-to-path map through
 * AddressParser, and reports progress to an Android Handler as message codes. getRegionData drives
 * the flow. A failed fetch sends GET_REGION_DATA_ERROR; otherwise the parser calls back
 * parseEnded, which stores the map and sends PARSE_DATA_ENDED. getAddressData and
 * getPlaceVideoUriString read that stored map, so they need a finished parse first. The HTTP
 * client is built in the constructor and closed by stopRequest.
 */
package com.jalralix.vinfoget;

import android.graphics.Bitmap;
import android.net.http.AndroidHttpClient;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class VideoInfoGet implements  IHtmlParser{


    private Boolean Debug = true;

    private Map<String,String> addressMapData;
    private Handler mHandler;
    private AndroidHttpClient httpClient ;
    private HttpHost host;
    private Bitmap detailMap;
    public VideoInfoGet(Handler mHandler){
        super();
        this.mHandler  = mHandler ;
        httpClient = AndroidHttpClient.newInstance("XJICITY");
        host = new HttpHost(VideoInfoGetConstant.HOST_NAME);
    }


    public Map<String,String> getAddressMapData()
    {
        return addressMapData;
    }
    private String getRegionInfo(int regionNum)
    {
        String regionInfoHtmlString = null;

        try{
            // Builds scheme, host, path and info.jsp into one URL, and sends the region number as
            // a UTF-8 form field named by REQUEST_NAME.
            HttpPost post= new HttpPost(VideoInfoGetConstant.SCHEME+VideoInfoGetConstant.HOST_NAME + VideoInfoGetConstant.PATH + VideoInfoGetConstant.PLACE_DETAIL_JSP);
            List<NameValuePair> param = new ArrayList<NameValuePair>();
            param.add(new BasicNameValuePair(VideoInfoGetConstant.REQUEST_NAME,String.valueOf(regionNum)));
            HttpEntity entity = new UrlEncodedFormEntity(param,HTTP.UTF_8);
            post.setEntity(entity);
            HttpResponse response = httpClient.execute(host, post);
            regionInfoHtmlString = EntityUtils.toString(response.getEntity());

        }catch(Exception e){
            if(Debug)
                e.printStackTrace();
        }
        // Null means the request or the body read threw; getRegionData turns that into
        // GET_REGION_DATA_ERROR.
        return regionInfoHtmlString;
    }
    public void  getRegionData(int regionNum)
    {
        String regionHtml = getRegionInfo(regionNum);
        if(regionHtml == null)
        {
            Message msg = mHandler.obtainMessage(VideoInfoGetConstant.GET_REGION_DATA_ERROR);
            mHandler.sendMessage(msg);

        }
        else {
            // Parsing happens on this thread, so parseEnded has already run and sent its message
            // when getRegionData returns.
            AddressParser parser = new AddressParser(regionHtml,this);
            parser.parse();
        }

    }

    //AddressParser callback
    @Override
    public void parseEnded(Map<String, String> addressMapData) {
        this.addressMapData = addressMapData;
        Message msg = mHandler.obtainMessage(VideoInfoGetConstant.PARSE_DATA_ENDED);
        mHandler.sendMessage(msg);
    }

    public Set<String> getAddressData() {
        // The map stays null until parseEnded runs, so calling this earlier throws
        // NullPointerException.
        return addressMapData.keySet();
    }

    public String  getPlaceVideoUriString(String placeName)
    {
        // An unknown name gives null, which string concatenation appends as the text "null".
        String tail =  addressMapData.get(placeName);
        return   VideoInfoGetConstant.SCHEME+VideoInfoGetConstant.HOST_NAME+VideoInfoGetConstant.PATH+tail;
    }


    public Bitmap getDetailMap() {

        if(detailMap != null)
        {
            return detailMap;
        }
        else
            return null;
    }

    public void stopRequest() {
        // Every request goes through this one client, so any fetch made after this call goes
        // through the closed client.
        httpClient.close();

    }
}
