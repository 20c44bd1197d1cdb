package com.calrovia.component.devicemanager.manager.capability;

public class GenericCapability {
}
