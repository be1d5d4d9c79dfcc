package personal

/** The confirm dialog PersonalInfoActivity shows, by ordinal: 0 logout, 1 delete account, 2 deregister. */
enum class PersonalInfoPageState { LOGOUT, DELETE, DEREGISTER }
