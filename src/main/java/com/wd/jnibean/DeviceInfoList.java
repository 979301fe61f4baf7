/*
 * Holds a lock-guarded list of devices found on the LAN and filters each report by comparing the
 * device's factory name with the client vendor name. Accepted reports are matched on id and name:
 * a known device gets its timeout reset to 10, and a new one is appended and passed to the
 * optional add delegate. Readers can take the live list or a snapshot copied under the same lock.
 */
package com.wd.jnibean;

import com.wd.jni.IWiFiLanSearchAddDelegte;
import com.wd.vendor.DeviceVendor;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DeviceInfoList {

	/**
	 * Last client/device vendor pair logged, so the log line prints only when the pair changes.
	 */
	private String recodeCompanyName = null;
	private String recodeDeviceName = null;
	
	private List<DeviceInfo> mListDeviceInfo;
	private IWiFiLanSearchAddDelegte iWiFiLanSearchAddDelegte = null;
	
	public DeviceInfoList(){
		mListDeviceInfo = new ArrayList<DeviceInfo>();
	}
	
	public DeviceInfoList(IWiFiLanSearchAddDelegte iWiFiLanSearchAddDelegte){
		mListDeviceInfo = new ArrayList<DeviceInfo>();
		this.iWiFiLanSearchAddDelegte = iWiFiLanSearchAddDelegte;
	}
	
	public void clearList(){
		synchronized (this){
			mListDeviceInfo.clear();
		}
	}
	
	public void addListDeviceInfo(DeviceInfo deviceInfo){
		synchronized (this) {
		
			// The device's factory name must be non-null, or this throws.
			String DiviceGetFactoryName =  deviceInfo.getmFactory().toUpperCase(Locale.getDefault());
			String ClientFactoryName = DeviceVendor.DEVICEVENDOR.toUpperCase(Locale.getDefault()); 
			
			String POWER7 = "POWER7".toUpperCase(Locale.getDefault());
			String RAV = "RAV".toUpperCase(Locale.getDefault());
			String RAVPOWER = "RAVPOWER".toUpperCase(Locale.getDefault());
			
			if((null == recodeCompanyName || null == recodeDeviceName) 
			    || !recodeCompanyName.equals(ClientFactoryName)
			    || !recodeDeviceName.equals(DiviceGetFactoryName)){
				System.out.println("JniCompareFactoryFactoryNameInfo  ClientFactoryName is：" + ClientFactoryName
						+"  DiviceGetFactoryName is：" + DiviceGetFactoryName);
				recodeCompanyName = ClientFactoryName;
				recodeDeviceName = DiviceGetFactoryName;
			}
			
			// Accepted if either name is POWER7, the names are equal, or the client is RAVPOWER
			// and the device is RAV or RAVPOWER; for example, client RAV with device RAVPOWER is
			// rejected.
			if(ClientFactoryName.equals(POWER7) || DiviceGetFactoryName.equals(POWER7)
					||(ClientFactoryName.equals(DiviceGetFactoryName))
					||(ClientFactoryName.equals(RAVPOWER)&&(DiviceGetFactoryName.equals(RAV)||DiviceGetFactoryName.equals(RAVPOWER))) ){
				
				// 代表新添加
				boolean SearchResult = false;

				for(int i = 0; i < mListDeviceInfo.size();i++){
					DeviceInfo deviceInfoTemp = mListDeviceInfo.get(i);
					String deviceInfoTempId = deviceInfoTemp.getmId();
					String deviceInfoTempName = deviceInfoTemp.getmName();
					
					// Entries with an empty id or name never match, so each such report is
					// appended again.
					SearchResult = !deviceInfoTempId.isEmpty()&&deviceInfoTempId.equals(deviceInfo.getmId())
							&&!deviceInfoTempName.isEmpty()&&deviceInfoTempName.equals(deviceInfo.getmName());
					
					if(SearchResult){
						deviceInfoTemp.setmTimeOut(10);
						break;
					}
				}
				
				if(!SearchResult){
					mListDeviceInfo.add(deviceInfo);
					
					// 当添加一个新的设备，超时时间固定为10
					deviceInfo.setmTimeOut(10);
					
					// The delegate is called while the lock is held, and only for new entries.
					if(null != iWiFiLanSearchAddDelegte)
						iWiFiLanSearchAddDelegte.searchWiFiLanDevice2Add(deviceInfo);
				}
			}
		}
	}

	/**
	 * Returns the live list unguarded; callers iterating it should hold this object's lock.
	 */
	public List<DeviceInfo> getmListDeviceInfo() {
		return mListDeviceInfo;
	}
	
	/**
	 *  请保持 同步 操作
	 */
	public List<DeviceInfo> getmListDeviceInfoWithCopy() {
		List<DeviceInfo> CpmListDeviceInfo = null;
		synchronized (this) {
			 // Copies references only, so both lists share the same DeviceInfo objects.
			 CpmListDeviceInfo = new ArrayList<DeviceInfo>();
			for(DeviceInfo deviceInfo:mListDeviceInfo){
				CpmListDeviceInfo.add(deviceInfo);
			}
		}
		return CpmListDeviceInfo;
	}
}
