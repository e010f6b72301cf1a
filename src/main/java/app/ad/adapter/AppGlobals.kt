package app.ad.adapter

/** Marker interface. */
interface AppGlobals
