package addmedia

import app.events.MapEvent

/** A picked file is not a JPEG, PNG or MP4 of 100 B to 50 MiB. */
object UnsupportedMedia : MapEvent
