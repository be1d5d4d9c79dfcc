package p1

/**
 * One entry of the web page's more menu: the action id handed to onItemClickMore, its label and the name of
 * its drawable (looked up by name).
 */
class a_2(private val id: Int, val title: String, val iconName: String) {
    fun b() = id
}
