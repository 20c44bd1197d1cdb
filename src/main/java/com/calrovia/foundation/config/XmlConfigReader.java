/*
 * Reads configuration values from XML files in the app's assets, using a caller-supplied map as a
 * cache and as the input to StringUtils.replacePlaceholders. loadDocument parses an asset into a
 * DOM Document, or returns null on any failure. getConfigValue returns a value already in the map;
 * otherwise it takes the text of the first element with the given tag, passes it through
 * replacePlaceholders with the map, and caches the result. putConfigValue lets callers add entries
 * to the map.
 */
package com.calrovia.foundation.config;

import android.app.Application;

import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.util.Logger;
import com.calrovia.util.StringUtils;

import java.io.FileNotFoundException;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlConfigReader{
    public static Document loadDocument(String path){
        return openDocument(path);
    }

    public static String getConfigValue(Map<String, String> map, Document doc, String nodeName){
        String text = null;
        // A value already in the map wins, and the document is not read; the map never holds null
        // values, because both writers reject null.
        if (map != null && map.containsKey(nodeName)){
            text = map.get(nodeName);
        }else{
            text = getNodeText(doc, nodeName);
            text = StringUtils.replacePlaceholders(text, map);
            // Null results are not cached, so a tag that is missing is searched again on every
            // call.
            if (text != null && map != null){
                map.put(nodeName, text);
            }
        } 
        return text;
    }
    
    public static void putConfigValue(Map<String, String> map, String key, String value){
        // A null key or value is ignored.
        if (map != null && key != null && value != null){
            map.put(key, value);
        }
    }
    private static Document openDocument(String path) {
        Document document = null;
        DocumentBuilderFactory factory=DocumentBuilderFactory.newInstance();
        DocumentBuilder builder=null;  
        try {  
            builder=factory.newDocumentBuilder();  
        } catch (ParserConfigurationException e) {
            Logger.log("XmlConfigReader",
                    "ParserConfigurationException", e);
           // On a parser setup failure the method returns null before any asset is opened.
           return document;
        }
        
        Application application = ApplicationHolder.getApplication();
        // Without an Application the document stays null; getApplication has already logged the
        // reason.
        if (application != null){
            try {
                // The path is resolved relative to the app's assets folder.
                document=builder.parse(application.getResources().getAssets().open(path));
            } catch (FileNotFoundException e) {
                Logger.log("XmlConfigReader", String.format(
                        "readConfig exception of file not found: %s", path));
            } catch (Exception e) {
                Logger.log("XmlConfigReader", String.format(
                        "readConfig exception with configpath: %s", path), e);
            }
        }
        
        return document;
    }
    private static String getNodeText(Document document, String nodeName)
    {
        String text = null;
        if (document != null && nodeName != null){
            NodeList nodelist=document.getElementsByTagName(nodeName);
            // item(0) is null when no element matches, and only the first match counts; for
            // example, with two <host> elements the first one's text is returned.
            Node node=nodelist.item(0);
            if (node != null){
                text = node.getTextContent();
            }
            
        }else{
            // Logged when the document failed to load or no node name was given; the method then
            // returns null.
            Logger.log("XmlConfigReader", String.format("failed to load config document:%s, nodeName:%s", document == null ? "null":document.getDocumentURI(), nodeName == null ? "null":nodeName));
        }
               
        
        return text;
    }
      
}
