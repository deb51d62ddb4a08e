package com.dratavan.game.devices.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统构建信息（android.os.Build），以字段名为键转为JSON。
 */
public class BuildBean {
    private String board;
    private String bootloader;
    private String brand;
    private String device;
    private String display;
    private String fingerprint;
    private String hardware;
    private String host;
    private String id;
    private String manufacturer;
    private String model;
    private String product;
    private String radio;
    private String serial;
    private String tags;
    private long time;
    private String type;
    private String user;
    private String osVersion;
    private int previewSdkInt;
    private String securityPatch;
    private String releaseVersion;
    private String incremental;
    private int sdkInt;

    public BuildBean() {
    }

    public void setBoard(String board) {
        this.board = board;
    }

    public void setBootloader(String bootloader) {
        this.bootloader = bootloader;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setRadio(String radio) {
        this.radio = radio;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPreviewSdkInt(int previewSdkInt) {
        this.previewSdkInt = previewSdkInt;
    }

    public void setSecurityPatch(String securityPatch) {
        this.securityPatch = securityPatch;
    }

    public void setReleaseVersion(String releaseVersion) {
        this.releaseVersion = releaseVersion;
    }

    public void setIncremental(String incremental) {
        this.incremental = incremental;
    }

    public void setSdkInt(int sdkInt) {
        this.sdkInt = sdkInt;
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("board", board);
            json.put("bootloader", bootloader);
            json.put("brand", brand);
            json.put("device", device);
            json.put("display", display);
            json.put("fingerprint", fingerprint);
            json.put("hardware", hardware);
            json.put("host", host);
            json.put("id", id);
            json.put("manufacturer", manufacturer);
            json.put("model", model);
            json.put("product", product);
            json.put("radio", radio);
            json.put("serial", serial);
            json.put("tags", tags);
            json.put("time", time);
            json.put("type", type);
            json.put("user", user);
            json.put("osVersion", osVersion);
            json.put("previewSdkInt", previewSdkInt);
            json.put("securityPatch", securityPatch);
            json.put("releaseVersion", releaseVersion);
            json.put("incremental", incremental);
            json.put("sdkInt", sdkInt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
