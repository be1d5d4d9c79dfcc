package com.drabelia.mkwebview.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * How a web page is shown. It travels as JSON (extra or argument "config"), so every setting is a plain field.
 * Getters and setters in Java form, since callers use both it.showNav and it.setShowNav(..).
 */
public class MKWebConfig {
    private String url = "";
    private String title = "";
    private String productId = "";
    /** Fills ${token}, ${userid}, ${language}… from the host before the page opens. */
    private boolean replaceUserParameter = true;
    private boolean useNewTask = false;
    private boolean supportRotation = false;
    private boolean landscape = false;
    private boolean portrait = false;
    private boolean showNav = true;
    private boolean showWebTitle = true;
    /** The draggable "more" button and its menu. */
    private boolean showWebViewTool = false;
    private boolean hiddenWebViewToolTitle = false;
    private boolean backAlwaysClose = false;
    private boolean finishAlter = false;
    private boolean add17external = false;
    private boolean supportLongClick = true;
    private boolean supportDownload = true;
    /** Menu entries of the more button: 1 reload … 8 close, 9 debugging, 51 the top "more" row. */
    private List<Integer> webViewToolIds = new ArrayList<>(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8));
    /** Schemes, with "://", that a page may not open outside, e.g. "weixin://". */
    private List<String> forbiddenProtocols = new ArrayList<>();

    public boolean isForbiddenProtocol(String protocol) {
        return forbiddenProtocols != null && forbiddenProtocols.contains(protocol);
    }

    public boolean containsIds(int id) {
        return webViewToolIds != null && webViewToolIds.contains(id);
    }

    public String getUrl() { return url == null ? "" : url; }
    public void setUrl(String url) { this.url = url; }
    public String getTitle() { return title == null ? "" : title; }
    public void setTitle(String title) { this.title = title; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public boolean getReplaceUserParameter() { return replaceUserParameter; }
    public void setReplaceUserParameter(boolean value) { this.replaceUserParameter = value; }
    public boolean getUseNewTask() { return useNewTask; }
    public void setUseNewTask(boolean useNewTask) { this.useNewTask = useNewTask; }
    public boolean getSupportRotation() { return supportRotation; }
    public void setSupportRotation(boolean supportRotation) { this.supportRotation = supportRotation; }
    public boolean getLandscape() { return landscape; }
    public void setLandscape(boolean landscape) { this.landscape = landscape; }
    public boolean getPortrait() { return portrait; }
    public void setPortrait(boolean portrait) { this.portrait = portrait; }
    public boolean getShowNav() { return showNav; }
    public boolean isShowNav() { return showNav; }
    public void setShowNav(boolean showNav) { this.showNav = showNav; }
    public boolean getShowWebTitle() { return showWebTitle; }
    public void setShowWebTitle(boolean showWebTitle) { this.showWebTitle = showWebTitle; }
    public boolean getShowWebViewTool() { return showWebViewTool; }
    public void setShowWebViewTool(boolean showWebViewTool) { this.showWebViewTool = showWebViewTool; }
    public boolean getHiddenWebViewToolTitle() { return hiddenWebViewToolTitle; }
    public void setHiddenWebViewToolTitle(boolean value) { this.hiddenWebViewToolTitle = value; }
    public boolean getBackAlwaysClose() { return backAlwaysClose; }
    public void setBackAlwaysClose(boolean backAlwaysClose) { this.backAlwaysClose = backAlwaysClose; }
    public boolean getFinishAlter() { return finishAlter; }
    public void setFinishAlter(boolean finishAlter) { this.finishAlter = finishAlter; }
    public boolean getAdd17external() { return add17external; }
    public void setAdd17external(boolean add17external) { this.add17external = add17external; }
    public boolean getSupportLongClick() { return supportLongClick; }
    public void setSupportLongClick(boolean supportLongClick) { this.supportLongClick = supportLongClick; }
    public boolean getSupportDownload() { return supportDownload; }
    public void setSupportDownload(boolean supportDownload) { this.supportDownload = supportDownload; }
    public List<Integer> getWebViewToolIds() { return webViewToolIds; }
    public void setWebViewToolIds(List<Integer> webViewToolIds) { this.webViewToolIds = webViewToolIds; }
    public List<String> getForbiddenProtocols() { return forbiddenProtocols; }
    public void setForbiddenProtocols(List<String> forbiddenProtocols) { this.forbiddenProtocols = forbiddenProtocols; }
}
