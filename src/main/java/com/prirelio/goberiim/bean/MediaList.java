package com.prirelio.goberiim.bean;

/**
 * The media attached to a posted message (MessagePostBean.mediaList). Nothing reads its contents,
 * so it declares no fields.
 */
public class MediaList {}
