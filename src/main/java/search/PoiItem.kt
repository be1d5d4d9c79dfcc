package search

/** One place of a map search result (TianDiTu POI): its name, address and position. */
data class PoiItem(
    val name: String = "",
    val address: String = "",
    val location: PoiLocation = PoiLocation()
)

data class PoiLocation(val lat: Double = 0.0, val lng: Double = 0.0)
