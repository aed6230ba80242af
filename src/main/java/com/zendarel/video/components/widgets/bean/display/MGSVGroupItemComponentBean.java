/*
 * Holds the settings of one display component in a group as plain mutable fields with getters and
 * setters and no validation: identity and style strings, data-source details, counts and flags, ad
 * configuration, typed and raw JSON extra data, and background options. The only logic concerns
 * the applicable program types. That list starts empty, grows through addFitProgramType and is
 * queried with isContainsType, and both methods tolerate a null list stored through the setter.
 * The banner component reads the three background fields to choose between a background image and
 * a solid color.
 */
package com.zendarel.video.components.widgets.bean.display;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MGSVGroupItemComponentBean {
    private String id; //组件 id
    private String name; //组件描述
    private String compType; //栏目类型
    private String compStyle; //组件样式描述
    private String fetchDataType; //组件数据来源类型
    private String dataSource; //组件请求来源
    private String vomsNodeID; //节点路径
    private String location; //位置
    private String fitArea; //适用栏目
    /**
     * Starts as an empty list rather than null, but the setter can still store null, so the add
     * and lookup methods check for it.
     */
    private List<String> fitProgramType = new ArrayList<>() ;  //适用节目类型
    /**
     * Stored as given; no relation to displayCount is enforced here.
     */
    private int dataCount; //栏目数据大小
    private int isWaterfallFlow; //瀑布流样式  0 ： 非瀑布流样式
    private int isContainAD; //是否需要集成广告 0： 不集成
    private MGSVAdInfoBean adInfo;  //广告配置
    private int sortValue; //分类type
    private int status; //内容是否需要刷新 1：需要刷新
    private int displayCount; //栏目展示数据大小
    private MGSVGroupItemComponentExtraDataBean extraData;
    private String title;
    /**
     * Raw JSON kept alongside the typed extraData; the two are set separately and nothing keeps
     * them in step.
     */
    private JSONObject extraDataNew;
    /**
     * Defaults to an empty string, so the getter returns "" rather than null until it is set,
     * whereas mute and autoPlay below start as null.
     */
    private String regulationId="";
    private String mute;
    private String autoPlay;
    /**
     * The banner compares this with "1", so any other value, including the empty default or null,
     * leaves the background untouched.
     */
    private String isBgSwichOpen = ""; //是否开启背景图
    /**
     * The banner gives this image priority over bgPureColor, and an empty string counts as unset
     * through TextUtils.isEmpty.
     */
    private String bgImageUrl = ""; //背景图
    private String bgPureColor = ""; //背景纯色

    public JSONObject getExtraDataNew() {
        return extraDataNew;
    }

    public String getRegulationId() {
        return regulationId;
    }

    public void setRegulationId(String regulationId) {
        this.regulationId = regulationId;
    }

    public String getMute() {
        return mute;
    }

    public void setMute(String mute) {
        this.mute = mute;
    }

    public String getAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(String autoPlay) {
        this.autoPlay = autoPlay;
    }

    public String getIsBgSwichOpen() {
        return isBgSwichOpen;
    }

    public void setIsBgSwichOpen(String isBgSwichOpen) {
        this.isBgSwichOpen = isBgSwichOpen;
    }

    public String getBgImageUrl() {
        return bgImageUrl;
    }

    public void setBgImageUrl(String bgImageUrl) {
        this.bgImageUrl = bgImageUrl;
    }

    public String getBgPureColor() {
        return bgPureColor;
    }

    public void setBgPureColor(String bgPureColor) {
        this.bgPureColor = bgPureColor;
    }

    public void setExtraDataNew(JSONObject extraDataNew) {
        this.extraDataNew = extraDataNew;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it changes this bean.
     */
    public List<String> getFitProgramType() {
        return fitProgramType;
    }

    /**
     * Keeps the given reference as is, including null.
     */
    public void setFitProgramType(List<String> fitProgramType) {
        this.fitProgramType = fitProgramType;
    }

    /**
     * Recreates the list when it is null, then appends; duplicates are not filtered, so adding the
     * same type twice stores it twice.
     */
    public void addFitProgramType(String programType){
        if (this.fitProgramType == null) {
            this.fitProgramType = new ArrayList<>();
        }
        this.fitProgramType.add(programType);
    }

    /**
     * Linear scan calling String.equals on each stored entry, so a match is exact and
     * case-sensitive; a null list yields false instead of throwing.
     */
    public boolean isContainsType(String type){
        if (this.fitProgramType == null) {
            return false;
        }

        for (int i = 0 ; i < this.fitProgramType.size() ; i++){
            String itemType = this.fitProgramType.get(i);
            if (itemType.equals(type)) {
                return true;
            }
        }
        return false ;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompType() {
        return compType;
    }

    public void setCompType(String compType) {
        this.compType = compType;
    }

    public String getCompStyle() {
        return compStyle;
    }

    public void setCompStyle(String compStyle) {
        this.compStyle = compStyle;
    }

    public String getFetchDataType() {
        return fetchDataType;
    }

    public void setFetchDataType(String fetchDataType) {
        this.fetchDataType = fetchDataType;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getVomsNodeID() {
        return vomsNodeID;
    }

    public void setVomsNodeID(String vomsNodeID) {
        this.vomsNodeID = vomsNodeID;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getFitArea() {
        return fitArea;
    }

    public void setFitArea(String fitArea) {
        this.fitArea = fitArea;
    }

    public int getDataCount() {
        return dataCount;
    }

    public void setDataCount(int dataCount) {
        this.dataCount = dataCount;
    }

    public int getIsWaterfallFlow() {
        return isWaterfallFlow;
    }

    public void setIsWaterfallFlow(int isWaterfallFlow) {
        this.isWaterfallFlow = isWaterfallFlow;
    }

    public MGSVAdInfoBean getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(MGSVAdInfoBean adInfo) {
        this.adInfo = adInfo;
    }

    public int getIsContainAD() {
        return isContainAD;
    }

    public void setIsContainAD(int isContainAD) {
        this.isContainAD = isContainAD;
    }

    public int getSortValue() {
        return sortValue;
    }

    public void setSortValue(int sortValue) {
        this.sortValue = sortValue;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDisplayCount() {
        return displayCount;
    }

    public void setDisplayCount(int displayCount) {
        this.displayCount = displayCount;
    }

    public MGSVGroupItemComponentExtraDataBean getExtraData() {
        return extraData;
    }

    public void setExtraData(MGSVGroupItemComponentExtraDataBean extraData) {
        this.extraData = extraData;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
