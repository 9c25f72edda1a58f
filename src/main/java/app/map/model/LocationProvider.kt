package app.map.model

/** An item drawn on the map: a contact's track line, a contact pin or an event pin. */
interface LocationProvider
