package v9

/** Where a permission row of the child-settings screen leads. */
enum class a_2 { IOS_SUPERVISION, IOS_PROFILE, MANAGER_PLUGIN_GUIDE, SUPER_CONTROL_GUIDE, PERMISSION_GUIDE }
