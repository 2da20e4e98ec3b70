package com.cytania.ldcard.net;

/**
 * Intentionally empty.
 */
public final class StringUtils$$ExternalSyntheticBackport0 {
}
