/*
 * Bundles device, network and host-app details into one JSON object. Each field is written under
 * the key in its annotation, so the snake_case field names match the wire keys exactly.
 */
package com.baidu.tongbao.bean;

import com.norvania.library.json.annotation.JsonField;

public class DeviceInfo {

	@JsonField(name = "mac")
	public String mac;

	@JsonField(name = "brand")
	public String brand;

	@JsonField(name = "model")
	public String model;

	@JsonField(name = "resolution")
	public String resolution;

	@JsonField(name = "network")
	public String network;

	@JsonField(name = "user_ip")
	public String user_ip;

	@JsonField(name = "cuid")
	public String cuid;

	@JsonField(name = "package_name")
	public String package_name;

	@JsonField(name = "host_app_version")
	public String host_app_version;

	@JsonField(name = "platform")
	public String platform;

	@JsonField(name = "os_version")
	public String os_version;

	@JsonField(name = "imei")
	public String imei;

	@JsonField(name = "imsi")
	public String imsi;
}
