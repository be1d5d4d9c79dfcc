// Stand-in for HMS AppGallery's update info (com.huawei.updatesdk, not served): an available update.
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
}
