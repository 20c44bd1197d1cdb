package com.calrovia.component.groupmanager.database.module;

/**
 * A group member who gave a thumbs-up to a ranking entry.
 */
public class TopListThumbInfo extends GroupMember {
}
