/*
 * Copies string resource ids from R.string into static fields of a holder class that cannot be
 * instantiated, so other code in the adb package can refer to them through StringIds. The fields
 * are not final, so each use reads the current value at run time rather than an inlined constant.
 */
package adb;

/**
 * String resource ids
 */
public final class StringIds {
	

	/**
	 * The private constructor keeps the class from being instantiated.
	 */
	private StringIds() {
	}

	/**
	 * Each field takes the id of the same-named R.string entry when the class is initialized;
	 * renaming a resource requires updating the right-hand side here.
	 */
	public static int adb_no_found = R.string.adb_no_found;
	public static int supercontrol_waring = R.string.supercontrol_waring;
	public static int word_close = R.string.word_close;
    public static int sc_need_install_child = R.string.sc_need_install_child;
	public static int sc_open_security_setting_tip = R.string.sc_open_security_setting_tip;
	public static int sc_security_settings_fail = R.string.sc_security_settings_fail;
	public static int sc_remove_user = R.string.sc_remove_user;
	public static int sc_account_begin_continue = R.string.sc_account_begin_continue;
	public static int sc_remove_account = R.string.sc_remove_account;
	public static int sc_complete_continue = R.string.sc_complete_continue;
	public static int sc_parent_android_enter = R.string.sc_parent_android_enter;
	public static int sc_getusagestats = R.string.sc_getusagestats;
	public static int sc_notification_listener = R.string.sc_notification_listener;
	public static int sc_location = R.string.sc_location;
	public static int sc_runinbackground = R.string.sc_runinbackground;
	public static int sc_idlewhitelist = R.string.sc_idlewhitelist;
	public static int sc_begin_permission = R.string.sc_begin_permission;

	/**
	 * Field names match the resource names one for one, so searching for a resource name finds its
	 * holder field.
	 */
	public static int sc_disable_permission_monit_tip = R.string.sc_disable_permission_monit_tip;
	public static int sc_start_activate_supercontrol = R.string.sc_start_activate_supercontrol;
	public static int sc_failed_continue = R.string.sc_failed_continue;
	public static int sc_need_connect = R.string.sc_need_connect;
	public static int sc_command_exception = R.string.sc_command_exception;
	public static int sc_begin_supercontrol = R.string.sc_begin_supercontrol;
	public static int sc_write_settings_enabled = R.string.sc_write_settings_enabled;
	public static int sc_write_settings_opensuccess = R.string.sc_write_settings_opensuccess;

	/**
	 * This block groups the ids that start with sc_deviceowner_, sc_profileowner_ and
	 * sc_project_media_.
	 */
	public static int sc_deviceowner_opensuccess = R.string.sc_deviceowner_opensuccess;
	public static int sc_deviceowner_fail = R.string.sc_deviceowner_fail;
	public static int sc_deviceowner_enabled = R.string.sc_deviceowner_enabled;
	public static int sc_deviceowner_have_other = R.string.sc_deviceowner_have_other;
	public static int sc_deviceowner_oppo_chenge = R.string.sc_deviceowner_oppo_chenge;
	public static int sc_profileowner_opensuccess = R.string.sc_profileowner_opensuccess;
	public static int sc_profileowner_fail = R.string.sc_profileowner_fail;
	public static int sc_profileowner_enabled = R.string.sc_profileowner_enabled;
	public static int sc_profilewner_have_other = R.string.sc_profilewner_have_other;
	public static int sc_project_media_opensuccess = R.string.sc_project_media_opensuccess;
	public static int sc_project_media_fail = R.string.sc_project_media_fail;
	public static int sc_project_media_enabled = R.string.sc_project_media_enabled;

	/**
	 * The adb_ ids sit at the end, next to the sc_ activation ids; the order of declarations has
	 * no effect on their values.
	 */
	public static int sc_start_activate_permisson = R.string.sc_start_activate_permisson;
	public static int sc_activate_success = R.string.sc_activate_success;
	public static int sc_activate_success_media = R.string.sc_activate_success_media;
	public static int sc_activate_failed = R.string.sc_activate_failed;
	public static int sc_activate_failed_word = R.string.sc_activate_failed_word;
	public static int sc_read_error = R.string.sc_read_error;
	public static int sc_enable = R.string.sc_enable;
	public static int sc_disable = R.string.sc_disable;
	public static int adb_init_command_error = R.string.adb_init_command_error;
	public static int adb_allow_debug = R.string.adb_allow_debug;
	public static int adb_connected = R.string.adb_connected;
	public static int adb_usb_permission_error = R.string.adb_usb_permission_error;
}
