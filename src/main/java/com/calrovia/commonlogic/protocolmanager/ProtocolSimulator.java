/*
 * Serves canned responses in place of network calls, keyed by request name. Responses come from
 * putResponse or from an XML file whose response elements loadFromXml reads. trySimulate looks up
 * the request's name and, when a response exists, posts its delivery to the given handler after
 * delayMillis and returns true so the caller can skip the real call; otherwise it returns false.
 */
package com.calrovia.commonlogic.protocolmanager;

import android.os.Handler;

import com.calrovia.commonlogic.protocolmanager.callback.ResponseListener;
import com.calrovia.foundation.config.XmlConfigReader;
import com.calrovia.util.Logger;
import com.calrovia.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ProtocolSimulator {
	
	protected static ProtocolSimulator instance = null;
	
	protected Map<String, String> responses = new HashMap<String, String>();
	protected RequestIdGenerator requestIdGenerator = new RequestIdGenerator();
	protected String configPath = "config/protocol/ProtocolSimulator.xml";
	
	/**
	 * Delay before a simulated response is delivered, in milliseconds.
	 */
	protected int delayMillis = 3000;
	
	public static ProtocolSimulator getInstance() {
		if(instance == null) {
			instance = new ProtocolSimulator();
		}
		
		return instance;
	}
	
	protected void loadFromXml(String path){
		Document doc = XmlConfigReader.loadDocument(path);
		if(doc != null){
			
			//取得所有的子结点
			NodeList protocols = doc.getElementsByTagName("response");
			
			for(int i = 0;i<protocols.getLength();i++){
				
				//取得单个protocol结点
				Element ele = (Element)protocols.item(i);
				
				String name = ele.getAttribute("name");
				
				// The trimmed text of the element's first child is the body; a later element with
				// the same name replaces an earlier one.
				String response = ele.getFirstChild().getNodeValue().trim();

				putResponse(name, response);
				
				Logger.debug("ProtocolSimulator", "Load simulate protocol response:name=" + name + ", data=" + response);
			}
		}
	}
	
	public void loadConfig(String configPath){
		// Loads from the given configPath parameter.
		loadFromXml(configPath);
	}
	
	public void putResponse(String name, String response){
		responses.put(name, response);
	}
	
	public String getResponse(String name){
		return responses.get(name);
	}
	
	public boolean trySimulate(final ProtocolRequest request, Handler worker, final ResponseListener responseListener){		
		final String response = getResponse(request.getmRequestName());
		
		// A response for which StringUtils.isEmpty holds counts as absent, and false is returned.
		if(StringUtils.isEmpty(response) == false){
			worker.postDelayed(new Runnable() {
				@Override
				public void run() {
					deliverSimulated(request, response, responseListener);	
				}
			}, delayMillis);
			
			return true;
		}
		
		return false;
	}
	
	protected void deliverSimulated(ProtocolRequest request, String response, ResponseListener responseListener){
		Logger.debug("ProtocolSimulator", "Simulate response:name=" + request.getmRequestName() + ", data=" + response);
		// The raw string reaches onResult on the handler's thread.
		responseListener.onResult(request, response);
	}
}
