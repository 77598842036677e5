package com.landelio.util;

/**
 * Room for data an app hands the SDK; MCQSdk holds a field of this type and nothing reads it.
 */
public class MCQCustomData {
}
