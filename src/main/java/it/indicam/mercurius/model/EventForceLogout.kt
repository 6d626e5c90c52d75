package it.indicam.mercurius.model

/**
 * Carries no data; its type alone is the signal.
 */
class EventForceLogout
