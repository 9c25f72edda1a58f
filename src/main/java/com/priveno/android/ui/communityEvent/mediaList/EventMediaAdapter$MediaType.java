/*
 * Package-private media kinds, video or photo, for the event media list.
 */
package com.priveno.android.ui.communityEvent.mediaList;

enum EventMediaAdapter$MediaType {Video, Photo}
