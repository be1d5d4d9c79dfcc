package com.briteto.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.parent.R;
import com.youth.banner.Banner;

/**
 * Binds fragment_home. All seventy-one child fields are non-null once bind returns, because bind
 * throws rather than leave one unset.
 */
public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final Banner bannerControlTip;

  @NonNull
  public final ImageView btnContactService;

  @NonNull
  public final ConstraintLayout clAppApproval;

  @NonNull
  public final ConstraintLayout clAppKeep;

  @NonNull
  public final ConstraintLayout clAudiorecord;

  @NonNull
  public final ConstraintLayout clAudiorecordIos;

  @NonNull
  public final ConstraintLayout clBanner;

  @NonNull
  public final ConstraintLayout clCamera;

  @NonNull
  public final ConstraintLayout clCameraIos;

  @NonNull
  public final ConstraintLayout clClassLimit;

  @NonNull
  public final ConstraintLayout clControlTip;

  @NonNull
  public final ConstraintLayout clFunctionVideos;

  @NonNull
  public final ConstraintLayout clGaojiSetting;

  @NonNull
  public final ConstraintLayout clHuyan;

  @NonNull
  public final ConstraintLayout clJiatingchengyuan;

  @NonNull
  public final ConstraintLayout clLinshikeyong;

  @NonNull
  public final ConstraintLayout clParentAndroidPhone;

  @NonNull
  public final ConstraintLayout clPhone;

  @NonNull
  public final ConstraintLayout clPlugManager;

  @NonNull
  public final ConstraintLayout clPlugQQ;

  @NonNull
  public final ConstraintLayout clPlugWeiXin;

  @NonNull
  public final ConstraintLayout clQiehuanmoshi;

  @NonNull
  public final ConstraintLayout clRecordAudio;

  @NonNull
  public final ConstraintLayout clRecordCamera;

  @NonNull
  public final ConstraintLayout clRecordScreen;

  @NonNull
  public final ConstraintLayout clShijianguihua;

  @NonNull
  public final ConstraintLayout clTongping;

  @NonNull
  public final ConstraintLayout clUnCompletedeviceList;

  @NonNull
  public final ConstraintLayout clVipExpirationReminder;

  @NonNull
  public final ConstraintLayout clWangzhiLanjie;

  @NonNull
  public final ConstraintLayout clXueqinghuibo;

  @NonNull
  public final ConstraintLayout clXueximoshiApp;

  @NonNull
  public final ConstraintLayout clYijiansuoping;

  @NonNull
  public final ConstraintLayout clYingyongxianzhi;

  @NonNull
  public final ConstraintLayout clYuanchengJiankong;

  @NonNull
  public final ConstraintLayout clYuanchengJiankongIos;

  @NonNull
  public final ConstraintLayout clYuanchengxiezhu;

  @NonNull
  public final ImageView hiddenIconView;

  @NonNull
  public final ImageView imgAudiorecordSvipIcon;

  @NonNull
  public final ImageView imgBindDevice;

  @NonNull
  public final ImageView imgCameraSvipIcon;

  @NonNull
  public final ImageView imgControlState;

  @NonNull
  public final ImageView imgDeviceState;

  @NonNull
  public final ImageView imgOnlineTime;

  @NonNull
  public final ImageView imgPhoneSvipIcon;

  @NonNull
  public final ImageView imgRecordAudioSvipIcon;

  @NonNull
  public final ImageView imgRecordCameraSvipIcon;

  @NonNull
  public final ImageView imgRecordScreenSvipIcon;

  @NonNull
  public final ImageView imgYijiansuoping;

  @NonNull
  public final ImageView ivAllDeviceState;

  @NonNull
  public final ImageView ivBindUserhead;

  @NonNull
  public final TextView superControlView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvAddDevice;

  @NonNull
  public final TextView tvAppKeep;

  @NonNull
  public final TextView tvBindUser;

  @NonNull
  public final TextView tvBindUserInfo;

  @NonNull
  public final TextView tvCheckDeviceState;

  @NonNull
  public final TextView tvContactServiceBadge;

  @NonNull
  public final TextView tvControlState;

  @NonNull
  public final TextView tvDeviceState;

  @NonNull
  public final TextView tvHelp;

  @NonNull
  public final TextView tvHubConnectStatus;

  @NonNull
  public final TextView tvOnlineTime;

  @NonNull
  public final TextView tvScreenSettingIos;

  @NonNull
  public final TextView tvUnCompletedeviceList;

  @NonNull
  public final TextView tvUnCompletedeviceListUnbind;

  @NonNull
  public final TextView tvVipRemainder;

  @NonNull
  public final TextView tvVipTipMessage;

  @NonNull
  public final TextView tvYijiansuoping;

  /**
   * Stores arguments without null checks; keep the order in step with the call in bind.
   */
  private FragmentHomeBinding(@NonNull ConstraintLayout rootView, @NonNull Banner banner, @NonNull
      Banner bannerControlTip, @NonNull ImageView btnContactService, @NonNull ConstraintLayout
      clAppApproval, @NonNull ConstraintLayout clAppKeep, @NonNull ConstraintLayout clAudiorecord,
      @NonNull ConstraintLayout clAudiorecordIos, @NonNull ConstraintLayout clBanner, @NonNull
      ConstraintLayout clCamera, @NonNull ConstraintLayout clCameraIos, @NonNull ConstraintLayout
      clClassLimit, @NonNull ConstraintLayout clControlTip, @NonNull ConstraintLayout
      clFunctionVideos, @NonNull ConstraintLayout clGaojiSetting, @NonNull ConstraintLayout clHuyan,
      @NonNull ConstraintLayout clJiatingchengyuan, @NonNull ConstraintLayout clLinshikeyong,
      @NonNull ConstraintLayout clParentAndroidPhone, @NonNull ConstraintLayout clPhone, @NonNull
      ConstraintLayout clPlugManager, @NonNull ConstraintLayout clPlugQQ, @NonNull ConstraintLayout
      clPlugWeiXin, @NonNull ConstraintLayout clQiehuanmoshi, @NonNull ConstraintLayout
      clRecordAudio, @NonNull ConstraintLayout clRecordCamera, @NonNull ConstraintLayout
      clRecordScreen, @NonNull ConstraintLayout clShijianguihua, @NonNull ConstraintLayout
      clTongping, @NonNull ConstraintLayout clUnCompletedeviceList, @NonNull ConstraintLayout
      clVipExpirationReminder, @NonNull ConstraintLayout clWangzhiLanjie, @NonNull ConstraintLayout
      clXueqinghuibo, @NonNull ConstraintLayout clXueximoshiApp, @NonNull ConstraintLayout
      clYijiansuoping, @NonNull ConstraintLayout clYingyongxianzhi, @NonNull ConstraintLayout
      clYuanchengJiankong, @NonNull ConstraintLayout clYuanchengJiankongIos, @NonNull
      ConstraintLayout clYuanchengxiezhu, @NonNull ImageView hiddenIconView, @NonNull ImageView
      imgAudiorecordSvipIcon, @NonNull ImageView imgBindDevice, @NonNull ImageView
      imgCameraSvipIcon, @NonNull ImageView imgControlState, @NonNull ImageView imgDeviceState,
      @NonNull ImageView imgOnlineTime, @NonNull ImageView imgPhoneSvipIcon, @NonNull ImageView
      imgRecordAudioSvipIcon, @NonNull ImageView imgRecordCameraSvipIcon, @NonNull ImageView
      imgRecordScreenSvipIcon, @NonNull ImageView imgYijiansuoping, @NonNull ImageView
      ivAllDeviceState, @NonNull ImageView ivBindUserhead, @NonNull TextView superControlView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView tvAddDevice, @NonNull
      TextView tvAppKeep, @NonNull TextView tvBindUser, @NonNull TextView tvBindUserInfo, @NonNull
      TextView tvCheckDeviceState, @NonNull TextView tvContactServiceBadge, @NonNull TextView
      tvControlState, @NonNull TextView tvDeviceState, @NonNull TextView tvHelp, @NonNull TextView
      tvHubConnectStatus, @NonNull TextView tvOnlineTime, @NonNull TextView tvScreenSettingIos,
      @NonNull TextView tvUnCompletedeviceList, @NonNull TextView tvUnCompletedeviceListUnbind,
      @NonNull TextView tvVipRemainder, @NonNull TextView tvVipTipMessage, @NonNull TextView
      tvYijiansuoping) {
    this.rootView = rootView;
    this.banner = banner;
    this.bannerControlTip = bannerControlTip;
    this.btnContactService = btnContactService;
    this.clAppApproval = clAppApproval;
    this.clAppKeep = clAppKeep;
    this.clAudiorecord = clAudiorecord;
    this.clAudiorecordIos = clAudiorecordIos;
    this.clBanner = clBanner;
    this.clCamera = clCamera;
    this.clCameraIos = clCameraIos;
    this.clClassLimit = clClassLimit;
    this.clControlTip = clControlTip;
    this.clFunctionVideos = clFunctionVideos;
    this.clGaojiSetting = clGaojiSetting;
    this.clHuyan = clHuyan;
    this.clJiatingchengyuan = clJiatingchengyuan;
    this.clLinshikeyong = clLinshikeyong;
    this.clParentAndroidPhone = clParentAndroidPhone;
    this.clPhone = clPhone;
    this.clPlugManager = clPlugManager;
    this.clPlugQQ = clPlugQQ;
    this.clPlugWeiXin = clPlugWeiXin;
    this.clQiehuanmoshi = clQiehuanmoshi;
    this.clRecordAudio = clRecordAudio;
    this.clRecordCamera = clRecordCamera;
    this.clRecordScreen = clRecordScreen;
    this.clShijianguihua = clShijianguihua;
    this.clTongping = clTongping;
    this.clUnCompletedeviceList = clUnCompletedeviceList;
    this.clVipExpirationReminder = clVipExpirationReminder;
    this.clWangzhiLanjie = clWangzhiLanjie;
    this.clXueqinghuibo = clXueqinghuibo;
    this.clXueximoshiApp = clXueximoshiApp;
    this.clYijiansuoping = clYijiansuoping;
    this.clYingyongxianzhi = clYingyongxianzhi;
    this.clYuanchengJiankong = clYuanchengJiankong;
    this.clYuanchengJiankongIos = clYuanchengJiankongIos;
    this.clYuanchengxiezhu = clYuanchengxiezhu;
    this.hiddenIconView = hiddenIconView;
    this.imgAudiorecordSvipIcon = imgAudiorecordSvipIcon;
    this.imgBindDevice = imgBindDevice;
    this.imgCameraSvipIcon = imgCameraSvipIcon;
    this.imgControlState = imgControlState;
    this.imgDeviceState = imgDeviceState;
    this.imgOnlineTime = imgOnlineTime;
    this.imgPhoneSvipIcon = imgPhoneSvipIcon;
    this.imgRecordAudioSvipIcon = imgRecordAudioSvipIcon;
    this.imgRecordCameraSvipIcon = imgRecordCameraSvipIcon;
    this.imgRecordScreenSvipIcon = imgRecordScreenSvipIcon;
    this.imgYijiansuoping = imgYijiansuoping;
    this.ivAllDeviceState = ivAllDeviceState;
    this.ivBindUserhead = ivBindUserhead;
    this.superControlView = superControlView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvAddDevice = tvAddDevice;
    this.tvAppKeep = tvAppKeep;
    this.tvBindUser = tvBindUser;
    this.tvBindUserInfo = tvBindUserInfo;
    this.tvCheckDeviceState = tvCheckDeviceState;
    this.tvContactServiceBadge = tvContactServiceBadge;
    this.tvControlState = tvControlState;
    this.tvDeviceState = tvDeviceState;
    this.tvHelp = tvHelp;
    this.tvHubConnectStatus = tvHubConnectStatus;
    this.tvOnlineTime = tvOnlineTime;
    this.tvScreenSettingIos = tvScreenSettingIos;
    this.tvUnCompletedeviceList = tvUnCompletedeviceList;
    this.tvUnCompletedeviceListUnbind = tvUnCompletedeviceListUnbind;
    this.tvVipRemainder = tvVipRemainder;
    this.tvVipTipMessage = tvVipTipMessage;
    this.tvYijiansuoping = tvYijiansuoping;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID kept for the error message.
    int id;
    missingId: {
      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.bannerControlTip;
      Banner bannerControlTip = ViewBindings.findChildViewById(rootView, id);
      if (bannerControlTip == null) {
        break missingId;
      }

      id = R.id.btnContactService;
      ImageView btnContactService = ViewBindings.findChildViewById(rootView, id);
      if (btnContactService == null) {
        break missingId;
      }

      id = R.id.clAppApproval;
      ConstraintLayout clAppApproval = ViewBindings.findChildViewById(rootView, id);
      if (clAppApproval == null) {
        break missingId;
      }

      id = R.id.clAppKeep;
      ConstraintLayout clAppKeep = ViewBindings.findChildViewById(rootView, id);
      if (clAppKeep == null) {
        break missingId;
      }

      id = R.id.clAudiorecord;
      ConstraintLayout clAudiorecord = ViewBindings.findChildViewById(rootView, id);
      if (clAudiorecord == null) {
        break missingId;
      }

      id = R.id.clAudiorecordIos;
      ConstraintLayout clAudiorecordIos = ViewBindings.findChildViewById(rootView, id);
      if (clAudiorecordIos == null) {
        break missingId;
      }

      id = R.id.clBanner;
      ConstraintLayout clBanner = ViewBindings.findChildViewById(rootView, id);
      if (clBanner == null) {
        break missingId;
      }

      id = R.id.clCamera;
      ConstraintLayout clCamera = ViewBindings.findChildViewById(rootView, id);
      if (clCamera == null) {
        break missingId;
      }

      id = R.id.clCameraIos;
      ConstraintLayout clCameraIos = ViewBindings.findChildViewById(rootView, id);
      if (clCameraIos == null) {
        break missingId;
      }

      id = R.id.clClassLimit;
      ConstraintLayout clClassLimit = ViewBindings.findChildViewById(rootView, id);
      if (clClassLimit == null) {
        break missingId;
      }

      id = R.id.clControlTip;
      ConstraintLayout clControlTip = ViewBindings.findChildViewById(rootView, id);
      if (clControlTip == null) {
        break missingId;
      }

      id = R.id.clFunctionVideos;
      ConstraintLayout clFunctionVideos = ViewBindings.findChildViewById(rootView, id);
      if (clFunctionVideos == null) {
        break missingId;
      }

      id = R.id.clGaojiSetting;
      ConstraintLayout clGaojiSetting = ViewBindings.findChildViewById(rootView, id);
      if (clGaojiSetting == null) {
        break missingId;
      }

      id = R.id.clHuyan;
      ConstraintLayout clHuyan = ViewBindings.findChildViewById(rootView, id);
      if (clHuyan == null) {
        break missingId;
      }

      id = R.id.clJiatingchengyuan;
      ConstraintLayout clJiatingchengyuan = ViewBindings.findChildViewById(rootView, id);
      if (clJiatingchengyuan == null) {
        break missingId;
      }

      id = R.id.clLinshikeyong;
      ConstraintLayout clLinshikeyong = ViewBindings.findChildViewById(rootView, id);
      if (clLinshikeyong == null) {
        break missingId;
      }

      id = R.id.clParentAndroidPhone;
      ConstraintLayout clParentAndroidPhone = ViewBindings.findChildViewById(rootView, id);
      if (clParentAndroidPhone == null) {
        break missingId;
      }

      id = R.id.clPhone;
      ConstraintLayout clPhone = ViewBindings.findChildViewById(rootView, id);
      if (clPhone == null) {
        break missingId;
      }

      id = R.id.clPlugManager;
      ConstraintLayout clPlugManager = ViewBindings.findChildViewById(rootView, id);
      if (clPlugManager == null) {
        break missingId;
      }

      id = R.id.clPlugQQ;
      ConstraintLayout clPlugQQ = ViewBindings.findChildViewById(rootView, id);
      if (clPlugQQ == null) {
        break missingId;
      }

      id = R.id.clPlugWeiXin;
      ConstraintLayout clPlugWeiXin = ViewBindings.findChildViewById(rootView, id);
      if (clPlugWeiXin == null) {
        break missingId;
      }

      id = R.id.clQiehuanmoshi;
      ConstraintLayout clQiehuanmoshi = ViewBindings.findChildViewById(rootView, id);
      if (clQiehuanmoshi == null) {
        break missingId;
      }

      id = R.id.clRecordAudio;
      ConstraintLayout clRecordAudio = ViewBindings.findChildViewById(rootView, id);
      if (clRecordAudio == null) {
        break missingId;
      }

      id = R.id.clRecordCamera;
      ConstraintLayout clRecordCamera = ViewBindings.findChildViewById(rootView, id);
      if (clRecordCamera == null) {
        break missingId;
      }

      id = R.id.clRecordScreen;
      ConstraintLayout clRecordScreen = ViewBindings.findChildViewById(rootView, id);
      if (clRecordScreen == null) {
        break missingId;
      }

      id = R.id.clShijianguihua;
      ConstraintLayout clShijianguihua = ViewBindings.findChildViewById(rootView, id);
      if (clShijianguihua == null) {
        break missingId;
      }

      id = R.id.clTongping;
      ConstraintLayout clTongping = ViewBindings.findChildViewById(rootView, id);
      if (clTongping == null) {
        break missingId;
      }

      id = R.id.clUnCompletedeviceList;
      ConstraintLayout clUnCompletedeviceList = ViewBindings.findChildViewById(rootView, id);
      if (clUnCompletedeviceList == null) {
        break missingId;
      }

      id = R.id.clVipExpirationReminder;
      ConstraintLayout clVipExpirationReminder = ViewBindings.findChildViewById(rootView, id);
      if (clVipExpirationReminder == null) {
        break missingId;
      }

      id = R.id.clWangzhiLanjie;
      ConstraintLayout clWangzhiLanjie = ViewBindings.findChildViewById(rootView, id);
      if (clWangzhiLanjie == null) {
        break missingId;
      }

      id = R.id.clXueqinghuibo;
      ConstraintLayout clXueqinghuibo = ViewBindings.findChildViewById(rootView, id);
      if (clXueqinghuibo == null) {
        break missingId;
      }

      id = R.id.clXueximoshiApp;
      ConstraintLayout clXueximoshiApp = ViewBindings.findChildViewById(rootView, id);
      if (clXueximoshiApp == null) {
        break missingId;
      }

      id = R.id.clYijiansuoping;
      ConstraintLayout clYijiansuoping = ViewBindings.findChildViewById(rootView, id);
      if (clYijiansuoping == null) {
        break missingId;
      }

      id = R.id.clYingyongxianzhi;
      ConstraintLayout clYingyongxianzhi = ViewBindings.findChildViewById(rootView, id);
      if (clYingyongxianzhi == null) {
        break missingId;
      }

      id = R.id.clYuanchengJiankong;
      ConstraintLayout clYuanchengJiankong = ViewBindings.findChildViewById(rootView, id);
      if (clYuanchengJiankong == null) {
        break missingId;
      }

      id = R.id.clYuanchengJiankongIos;
      ConstraintLayout clYuanchengJiankongIos = ViewBindings.findChildViewById(rootView, id);
      if (clYuanchengJiankongIos == null) {
        break missingId;
      }

      id = R.id.clYuanchengxiezhu;
      ConstraintLayout clYuanchengxiezhu = ViewBindings.findChildViewById(rootView, id);
      if (clYuanchengxiezhu == null) {
        break missingId;
      }

      id = R.id.hiddenIconView;
      ImageView hiddenIconView = ViewBindings.findChildViewById(rootView, id);
      if (hiddenIconView == null) {
        break missingId;
      }

      id = R.id.imgAudiorecordSvipIcon;
      ImageView imgAudiorecordSvipIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgAudiorecordSvipIcon == null) {
        break missingId;
      }

      id = R.id.imgBindDevice;
      ImageView imgBindDevice = ViewBindings.findChildViewById(rootView, id);
      if (imgBindDevice == null) {
        break missingId;
      }

      id = R.id.imgCameraSvipIcon;
      ImageView imgCameraSvipIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgCameraSvipIcon == null) {
        break missingId;
      }

      id = R.id.imgControlState;
      ImageView imgControlState = ViewBindings.findChildViewById(rootView, id);
      if (imgControlState == null) {
        break missingId;
      }

      id = R.id.imgDeviceState;
      ImageView imgDeviceState = ViewBindings.findChildViewById(rootView, id);
      if (imgDeviceState == null) {
        break missingId;
      }

      id = R.id.imgOnlineTime;
      ImageView imgOnlineTime = ViewBindings.findChildViewById(rootView, id);
      if (imgOnlineTime == null) {
        break missingId;
      }

      id = R.id.imgPhoneSvipIcon;
      ImageView imgPhoneSvipIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgPhoneSvipIcon == null) {
        break missingId;
      }

      id = R.id.imgRecordAudioSvipIcon;
      ImageView imgRecordAudioSvipIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgRecordAudioSvipIcon == null) {
        break missingId;
      }

      id = R.id.imgRecordCameraSvipIcon;
      ImageView imgRecordCameraSvipIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgRecordCameraSvipIcon == null) {
        break missingId;
      }

      id = R.id.imgRecordScreenSvipIcon;
      ImageView imgRecordScreenSvipIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgRecordScreenSvipIcon == null) {
        break missingId;
      }

      id = R.id.imgYijiansuoping;
      ImageView imgYijiansuoping = ViewBindings.findChildViewById(rootView, id);
      if (imgYijiansuoping == null) {
        break missingId;
      }

      id = R.id.ivAllDeviceState;
      ImageView ivAllDeviceState = ViewBindings.findChildViewById(rootView, id);
      if (ivAllDeviceState == null) {
        break missingId;
      }

      id = R.id.ivBindUserhead;
      ImageView ivBindUserhead = ViewBindings.findChildViewById(rootView, id);
      if (ivBindUserhead == null) {
        break missingId;
      }

      id = R.id.superControlView;
      TextView superControlView = ViewBindings.findChildViewById(rootView, id);
      if (superControlView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tvAddDevice;
      TextView tvAddDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvAddDevice == null) {
        break missingId;
      }

      id = R.id.tvAppKeep;
      TextView tvAppKeep = ViewBindings.findChildViewById(rootView, id);
      if (tvAppKeep == null) {
        break missingId;
      }

      id = R.id.tvBindUser;
      TextView tvBindUser = ViewBindings.findChildViewById(rootView, id);
      if (tvBindUser == null) {
        break missingId;
      }

      id = R.id.tvBindUserInfo;
      TextView tvBindUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvBindUserInfo == null) {
        break missingId;
      }

      id = R.id.tvCheckDeviceState;
      TextView tvCheckDeviceState = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckDeviceState == null) {
        break missingId;
      }

      id = R.id.tvContactServiceBadge;
      TextView tvContactServiceBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvContactServiceBadge == null) {
        break missingId;
      }

      id = R.id.tvControlState;
      TextView tvControlState = ViewBindings.findChildViewById(rootView, id);
      if (tvControlState == null) {
        break missingId;
      }

      id = R.id.tvDeviceState;
      TextView tvDeviceState = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceState == null) {
        break missingId;
      }

      id = R.id.tvHelp;
      TextView tvHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvHelp == null) {
        break missingId;
      }

      id = R.id.tvHubConnectStatus;
      TextView tvHubConnectStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvHubConnectStatus == null) {
        break missingId;
      }

      id = R.id.tvOnlineTime;
      TextView tvOnlineTime = ViewBindings.findChildViewById(rootView, id);
      if (tvOnlineTime == null) {
        break missingId;
      }

      id = R.id.tvScreenSettingIos;
      TextView tvScreenSettingIos = ViewBindings.findChildViewById(rootView, id);
      if (tvScreenSettingIos == null) {
        break missingId;
      }

      id = R.id.tvUnCompletedeviceList;
      TextView tvUnCompletedeviceList = ViewBindings.findChildViewById(rootView, id);
      if (tvUnCompletedeviceList == null) {
        break missingId;
      }

      id = R.id.tvUnCompletedeviceListUnbind;
      TextView tvUnCompletedeviceListUnbind = ViewBindings.findChildViewById(rootView, id);
      if (tvUnCompletedeviceListUnbind == null) {
        break missingId;
      }

      id = R.id.tvVipRemainder;
      TextView tvVipRemainder = ViewBindings.findChildViewById(rootView, id);
      if (tvVipRemainder == null) {
        break missingId;
      }

      id = R.id.tvVipTipMessage;
      TextView tvVipTipMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvVipTipMessage == null) {
        break missingId;
      }

      id = R.id.tvYijiansuoping;
      TextView tvYijiansuoping = ViewBindings.findChildViewById(rootView, id);
      if (tvYijiansuoping == null) {
        break missingId;
      }

      return new FragmentHomeBinding((ConstraintLayout) rootView, banner, bannerControlTip,
          btnContactService, clAppApproval, clAppKeep, clAudiorecord, clAudiorecordIos, clBanner,
          clCamera, clCameraIos, clClassLimit, clControlTip, clFunctionVideos, clGaojiSetting,
          clHuyan, clJiatingchengyuan, clLinshikeyong, clParentAndroidPhone, clPhone, clPlugManager,
          clPlugQQ, clPlugWeiXin, clQiehuanmoshi, clRecordAudio, clRecordCamera, clRecordScreen,
          clShijianguihua, clTongping, clUnCompletedeviceList, clVipExpirationReminder,
          clWangzhiLanjie, clXueqinghuibo, clXueximoshiApp, clYijiansuoping, clYingyongxianzhi,
          clYuanchengJiankong, clYuanchengJiankongIos, clYuanchengxiezhu, hiddenIconView,
          imgAudiorecordSvipIcon, imgBindDevice, imgCameraSvipIcon, imgControlState, imgDeviceState,
          imgOnlineTime, imgPhoneSvipIcon, imgRecordAudioSvipIcon, imgRecordCameraSvipIcon,
          imgRecordScreenSvipIcon, imgYijiansuoping, ivAllDeviceState, ivBindUserhead,
          superControlView, swipeRefreshLayout, tvAddDevice, tvAppKeep, tvBindUser, tvBindUserInfo,
          tvCheckDeviceState, tvContactServiceBadge, tvControlState, tvDeviceState, tvHelp,
          tvHubConnectStatus, tvOnlineTime, tvScreenSettingIos, tvUnCompletedeviceList,
          tvUnCompletedeviceListUnbind, tvVipRemainder, tvVipTipMessage, tvYijiansuoping);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
