/*
 * Builds a cache of ProtocolInfo keyed by name from every asset in config/protocol whose file name
 * contains "ProtocolInfo". getProtocols fills it on a call that finds it empty: scanProtocolFiles
 * lists the matching file names, and parseProtocolFile turns each protocol element into an entry.
 * The results are merged in listing order, so a later file wins on a duplicate name.
 */
package com.calrovia.commonlogic.config;

import android.app.Application;

import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.foundation.config.XmlConfigReader;
import com.calrovia.util.Logger;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ProtocolLoader {
	private static final ArrayList<String> protocolFiles = new ArrayList<String>();
	private static Map<String, ProtocolInfo> protocols = new HashMap<String, ProtocolInfo>();

	private static boolean isProtocolFile(String fileName) {
		// Case-sensitive substring test: "LoginProtocolInfo.xml" matches, "protocol.xml" does not.
		if (fileName.indexOf("ProtocolInfo") != -1)
			return true;
		else
			return false;
	}

	private static void scanProtocolFiles() {
		Application app = ApplicationHolder.getApplication();
		// Without a registered Application nothing is scanned, and getProtocols returns an empty
		// map.
		if (app == null)
			return;

		String dir = "config/protocol";
		try {
			String[] fileNames = app.getResources().getAssets().list(dir);
			for (int i = 0; i < fileNames.length; i++) {
				String name = fileNames[i];
				if (isProtocolFile(name)) {
					protocolFiles.add(name);
				}
			}
		} catch (FileNotFoundException e) {
			Logger.error("ContentValues", String.format("readConfig exception of file not found: %s", dir));
		} catch (Exception ex) {
			Logger.error("ContentValues", String.format("readConfig exception with configpath: %s", dir), ex);
		}
	}

	private static Map<String, ProtocolInfo> parseProtocolFile(String fileName) {
		Map<String, ProtocolInfo> protocols = new HashMap<String, ProtocolInfo>();

		Document doc = XmlConfigReader.loadDocument(String.format("%s/%s", "config/protocol", fileName));
		if (doc != null) {
			NodeList list = doc.getElementsByTagName("protocol");
			Logger.debug("tag", "nodelistlength = " + list.getLength());
			for (int i = 0; i < list.getLength(); i++) {
				ProtocolInfo info = null;
				Node n = list.item(i);

				// Each protocol element needs name, response and url attributes; a missing one
				// makes getNamedItem return null, and this line throws.
				String name = n.getAttributes().getNamedItem("name").getNodeValue();
				String resp = n.getAttributes().getNamedItem("response").getNodeValue();
				String url = n.getAttributes().getNamedItem("url").getNodeValue();

				info = new ProtocolInfo(name, url, resp);

				// Within one file, a repeated name replaces the earlier entry.
				protocols.put(name, info);
			}
		}

		return protocols;
	}

	public static Map<String, ProtocolInfo> getProtocols() {
		if (protocols.size() == 0) {
			scanProtocolFiles();
			for (int i = 0; i < protocolFiles.size(); i++) {
				String fileName = protocolFiles.get(i);
				Map<String, ProtocolInfo> folderProtocols = parseProtocolFile(fileName);

				protocols.putAll(folderProtocols);
			}
		}

		// The shared cache itself is returned, so changes made by callers alter what later lookups
		// see.
		return protocols;
	}

	public static ProtocolInfo getProtocol(String name) {
		return getProtocols().get(name);
	}

}
