/*
 * Pushes debug configuration to a WebSphere Portal server by building XML access requests, posting
 * them through WpsXmlAccessV4 and checking the response with WpsResponseXml. setConfiguration
 * first sends setup_local_portal.xml once per configurator for local servers, then sends the
 * portlet setup request. resetConfiguration sends the page delete request and then the package
 * delete request. The 4.2 server classes, local or remote, select the Wps42 builders; other
 * servers get the base builders. Each step creates its own access object and response parser.
 */
package com.ibm.pvctools.wpsdebug.v4.configurator;

import com.ibm.etools.websphere.tools.v4.UnitTestServer;
import com.ibm.pvctools.wpsdebug.common.configurator.WpsResponseXml;
import com.ibm.pvctools.wpsdebug.v4.Logger;
import com.ibm.pvctools.wpsdebug.v4.WPSDebugUtil;
import com.ibm.pvctools.wpsdebug.v4.server.PortalServerConfiguration;
import com.ibm.pvctools.wpsdebug.v4.server.RemotePortalServer42;
import com.ibm.pvctools.wpsdebug.v4.server.UnitTestPortalServer42;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * <pre>
 * WebSphere Portal Serverのコンフィギュレーションを設定するクラス.
 * 各バージョン毎に異なるコンフィギュレーションを，WpsXmlAccessを利用して設定する．
 *
 */
public class WpsConfigurator {

	// 自身が所属するサーバーインスタンス
	protected UnitTestServer serverInstance = null;
	/**
	 * Set only after the local setup request succeeds, so a failed attempt is retried on the next
	 * setConfiguration call.
	 */
	protected boolean isSetConfiguration = false;	// setup_local_portal.xmlの送信を行ったかどうか

	//*************************************************************************
	// コンストラクタ
	//*************************************************************************
	public WpsConfigurator(UnitTestServer serverInstance) {
	    this.serverInstance = serverInstance;
	}

	public boolean setConfiguration() {
		PortalServerConfiguration serverConfiguration = WPSDebugUtil.getPortalConfiguration(serverInstance);
		if(serverInstance == null || serverConfiguration == null) {
			return false;
		}

		////////////////////////////////////////////////////////////////////////
		// output Setup_local_portal.xml
		////////////////////////////////////////////////////////////////////////

		if(!isSetConfiguration && serverInstance.isLocal()) {
			// setup_local_portal.xmlをwpsに送信する．
				WpsSetupLocalPortalXml xml = null;
				WpsXmlAccessV4 acc = new WpsXmlAccessV4();
				acc.setServerInfo(serverInstance, serverConfiguration);
				// Only a local 4.2 server gets a setup file; any other local server leaves xml
				// null and makes setConfiguration return false before the portlet setup step.
				if(serverInstance instanceof UnitTestPortalServer42){
					xml = new WpsSetupLocalPortalXml(WPSDebugUtil.getSetupLocalPortalXml());
				}

				if(xml == null) {
				    return false;
				}

				ByteArrayOutputStream outStream = xml.load();
				if(outStream == null) {
				    return false;
				}
				try {
					// Any exception while posting, parsing or closing the streams makes the method
					// return false, and isSetConfiguration stays false.
					InputStream respInputStream = acc.getResponse(outStream);
					outStream.close();
					if(respInputStream == null) {
						return false;
					}
				    WpsResponseXml resXml = new WpsResponseXml();
					String err;
					try {
						err = resXml.parse(respInputStream, serverConfiguration.getName());
					} finally {
						respInputStream.close();
					}

					// A non-null result from parse is treated as an error: it is logged when
					// logging is on, passed to showErrDlg, and the method returns false.
					if(err != null) {
					    if (Logger.isLog()) {
					        Logger.println(Logger.ERROR, this, "setConfiguration()", "Cannot configure the server : " + err);
					    }
					    String msg = err;
					    showErrDlg(msg);
				        return false;
					}
				} catch(Exception ex) {
					return false;
				}
				isSetConfiguration = true;
		}

		////////////////////////////////////////////////////////////////////////
		// output setup_portlet.xml
		////////////////////////////////////////////////////////////////////////

		WpsXmlAccessV4 acc = new WpsXmlAccessV4();
		acc.setServerInfo(serverInstance, serverConfiguration);
		WpsPortletSetupXml xml = null;
		// RemotePortalServer42 is included here, unlike the local setup step, so remote 4.2
		// servers also get the 4.2 request format.
		if(serverInstance instanceof UnitTestPortalServer42
			|| serverInstance instanceof RemotePortalServer42) {
			xml = new Wps42PortletSetupXml(serverInstance, serverConfiguration);
		} else {
			xml = new WpsPortletSetupXml(serverInstance, serverConfiguration);
		}
		
		if(xml == null) {
		    return false;
		}
		    
		ByteArrayOutputStream outStream = xml.create();
		if(outStream == null) {	// ポートレットが存在しない場合は何もしない
			return true;
		}

		try {
			InputStream respInputStream = acc.getResponse(outStream);
			outStream.close();
			if(respInputStream == null) {
				return false;
			}
		    WpsResponseXml resXml = new WpsResponseXml();
			String err;
			try {
				err = resXml.parse(respInputStream, serverConfiguration.getName());
			} finally {
				respInputStream.close();
			}

			if(err != null) {
			    if (Logger.isLog()) {
			        Logger.println(Logger.ERROR, this, "setConfiguration()", "Cannot configure the server : " + err);
			    }
			    String msg = err;
			    showErrDlg(msg);
		        return false;
			}
		} catch(Exception ex) {
			return false;
		}
		
		return true;
	}

	public boolean resetConfiguration() {
		PortalServerConfiguration serverConfiguration = WPSDebugUtil.getPortalConfiguration(serverInstance);
		if(serverInstance == null || serverConfiguration == null) {
			return false;
		}

		WpsXmlAccessV4 acc = new WpsXmlAccessV4();
		acc.setServerInfo(serverInstance, serverConfiguration);
		WpsPortletResetXml xml = null;
		if(serverInstance instanceof UnitTestPortalServer42
			|| serverInstance instanceof RemotePortalServer42) {
			xml = new Wps42PortletResetXml(serverInstance, serverConfiguration);
		} else {
			xml = new WpsPortletResetXml(serverInstance, serverConfiguration);
		}
			
		if(xml == null) {
		    return false;
		}

		////////////////////////////////////////////////////////////////////////
		// Delete debug page, drawer
		////////////////////////////////////////////////////////////////////////
		ByteArrayOutputStream outStream = xml.createPageDelete();
		// Unlike the package step, a missing page delete request counts as failure; with the 4.2
		// builder this happens only when the configuration or its WPS info is absent.
		if(outStream == null) {
			return false;
		}
		
		// wpsに対してローカルに作成されたXMLをPOSTする
		// サーバー側の処理が終了した際に示されるレスポンスメッセージを確認する
		try {
			InputStream respInputStream = acc.getResponse(outStream);
			outStream.close();
			if(respInputStream == null) {
				return false;
			}
		    WpsResponseXml resXml = new WpsResponseXml();
			try {
				// The parse result is not checked here, so an error reported in the response does
				// not make reset fail; only a null response or an exception does.
				resXml.parse(respInputStream, serverConfiguration.getName());
			} finally {
				respInputStream.close();
			}
		} catch(Exception ex) {
			return false;
		}

		////////////////////////////////////////////////////////////////////////
		// Delete unused package
		////////////////////////////////////////////////////////////////////////
		outStream = xml.createPackageDelete();
		// A null package request ends reset successfully, since the page deletion has already been
		// sent.
		if(outStream == null) {
			return true;
		}
		
		try {
			InputStream respInputStream = acc.getResponse(outStream);
			outStream.close();
			if(respInputStream == null) {
				return false;
			}
		    WpsResponseXml resXml = new WpsResponseXml();
			try {
				resXml.parse(respInputStream, serverConfiguration.getName());
			} finally {
				respInputStream.close();
			}
		} catch(Exception ex) {
			return false;
		}

		return true;
	}

	public void showErrDlg(String err) {
	}

}
