/*
 * Holds a message's attachment, either a dubbing show or an explanation show.
 */
package com.gallabex.me.dto.microblog;

public class MicroBlogAttach {
	// 配音秀附件
	public DubbingShowAttach dub;
	
	public ExplanationShowAttach expl;
}
