package com.calrovia.component.groupmanager.database.module;

/**
 * A group member who gave a thumbs-up to a group comment.
 */
public class CommentThumbInfo extends GroupMember {
}
