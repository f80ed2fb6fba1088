/*
 * Stand-in for the billing SDK's native library (libmegjb). CmgameApplication loads it and
 * nothing calls into it, so it is empty.
 */
