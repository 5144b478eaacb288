/*
 * Holds one image search result as parsed by Gson. Each JSON key maps to a field of the same name,
 * and plain getters and setters expose the fields. Other classes in the package read tu as the
 * thumbnail URL to load.
 */
package com.callerix.live.wallpaper.imagesearch;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class ImageModel implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("isu")
    @Expose
    private String isu;
    /**
     * The numeric fields are boxed Integers, so a key missing from the JSON leaves null. Code that
     * unboxes a getter result must check for null first, or it throws NullPointerException.
     */
    @SerializedName("itg")
    @Expose
    private Integer itg;
    @SerializedName("ity")
    @Expose
    private String ity;
    @SerializedName("oh")
    @Expose
    private Integer oh;
    @SerializedName("ou")
    @Expose
    private String ou;
    @SerializedName("ow")
    @Expose
    private Integer ow;
    @SerializedName("pt")
    @Expose
    private String pt;
    @SerializedName("rh")
    @Expose
    private String rh;
    @SerializedName("rid")
    @Expose
    private String rid;
    @SerializedName("rt")
    @Expose
    private Integer rt;
    @SerializedName("ru")
    @Expose
    private String ru;
    @SerializedName("s")
    @Expose
    private String s;
    @SerializedName("sc")
    @Expose
    private Integer sc;
    @SerializedName("st")
    @Expose
    private String st;
    @SerializedName("th")
    @Expose
    private Integer th;
    /**
     * The shown adapters pass this value straight to Glide as the image URL.
     */
    @SerializedName("tu")
    @Expose
    private String tu;
    @SerializedName("tw")
    @Expose
    private Integer tw;


    public String getId() {
        return id;
    }

    public String getIsu() {
        return isu;
    }

    public Integer getItg() {
        return itg;
    }

    public String getIty() {
        return ity;
    }

    public Integer getOh() {
        return oh;
    }

    public String getOu() {
        return ou;
    }

    public Integer getOw() {
        return ow;
    }

    public String getPt() {
        return pt;
    }

    public String getRh() {
        return rh;
    }

    public String getRid() {
        return rid;
    }

    public Integer getRt() {
        return rt;
    }

    public String getRu() {
        return ru;
    }

    public String getS() {
        return s;
    }

    public Integer getSc() {
        return sc;
    }

    public String getSt() {
        return st;
    }

    public Integer getTh() {
        return th;
    }

    /**
     * Returns the raw value without checks, so it may be null if the JSON had no "tu" key.
     */
    public String getTu() {
        return tu;
    }

    public Integer getTw() {
        return tw;
    }


    public void setId(String id) {
        this.id = id;
    }

    public void setIsu(String isu) {
        this.isu = isu;
    }

    public void setItg(Integer itg) {
        this.itg = itg;
    }

    public void setIty(String ity) {
        this.ity = ity;
    }

    public void setOh(Integer oh) {
        this.oh = oh;
    }

    public void setOu(String ou) {
        this.ou = ou;
    }

    public void setOw(Integer ow) {
        this.ow = ow;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    public void setRh(String rh) {
        this.rh = rh;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setRt(Integer rt) {
        this.rt = rt;
    }

    public void setRu(String ru) {
        this.ru = ru;
    }

    public void setS(String s) {
        this.s = s;
    }

    public void setSc(Integer sc) {
        this.sc = sc;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public void setTh(Integer th) {
        this.th = th;
    }

    public void setTu(String tu) {
        this.tu = tu;
    }

    public void setTw(Integer tw) {
        this.tw = tw;
    }

}
