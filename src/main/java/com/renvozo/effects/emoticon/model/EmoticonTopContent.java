package com.renvozo.effects.emoticon.model;

/**
 * One entry of the emoticon group list that EmoticonTopConfig holds; nothing reads its fields yet.
 */
public class EmoticonTopContent {
}
