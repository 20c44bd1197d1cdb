package com.calrovia.component.devicemanager.manager;

public class BindResultHandler {
}
