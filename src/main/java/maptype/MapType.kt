package maptype

/** The map's base layer that the live map's map-type buttons switch between. */
enum class MapType {
    Normal,
    Satellite,
}
