package com.calrovia.ble.protocol.command2;

/**
 * Declaration order fixes each ordinal, so inserting or reordering constants shifts any
 * ordinal-based value.
 */
public enum CommandType {

	/**
	 * Unknown
	 */
	Unknown,

	/**
	 * 登录
	 */
	Login,

	/**
	 * 配对登录
	 */
	PairLogin,

	/**
	 * 初始化
	 */
	Init,

	/**
	 * APP返回用户信息
	 */
	RespondUserInfo,

	/**
	 * 手机功能检测
	 */
	PhoneFunctionDetect,

	/**
	 * 数据上传响应
	 */
	DataRespond,

	/**
	 * 微信信息返回
	 */
	WechatRespond,

	/**
	 * 升级登录
	 */
	UpgradeLogin,

	/**
	 * 推送用户信息
	 */
	PushUserInfo,

	/**
	 * 时间同步
	 */
	UpdateTime,

	/**
	 * 闹钟
	 */
	AlarmClock,

	/**
	 * 设置提醒
	 */
	SetRemind,

	/**
	 * 久坐
	 */
	Sedentary,

	/**
	 * 防丢器设置
	 */
	AntiLost,

	/**
	 * 运动目标达到
	 */
	StepEncourage,

	/**
	 * 鼓励
	 */
	Encourage,

	/**
	 * 静息心率报警
	 */
	HeartRateRange,

	/**
	 * 运动心率报警
	 */
	SportHeartRateRange,

	/**
	 * 心率检测开关
	 */
	HeartRateSwitch,

	/**
	 * 辅助GPS开启关闭
	 */
	UpdateGPSStatus,

	/**
	 * 心率检测模式
	 */
	HeartRateDetectMode,

	/**
	 * 心率警报
	 */
	HeartRateAlert,

	/**
	 * 夜间模式设置
	 */
	NightMode,

	/**
	 * 佩戴方式
	 */
	WearingStyle,

	/**
	 * 屏幕方向
	 */
	ScreenDirection,

	/**
	 * 屏幕内容
	 */
	ScreenContent,

	/**
	 * 小时显示
	 */
	HourSystem,

	/**
	 * 距离单位
	 */
	DistanceUnit,

	/**
	 * 表盘样式
	 */
	DialStyle,

	/**
	 * 运动检测
	 */
	SportDetectSwitch,

	/**
	 * 事件提醒消息
	 */
	EventRemind,

	/**
	 * 天气信息发送
	 */
	Weather,

	/**
	 * 配速参数
	 */
	PaceParam,

	/**
	 * 游泳参数配置
	 */
	SwimParam,

	/**
	 * 来电提醒
	 */
	PushCallRemind,

	/**
	 * 推送APP数量
	 */
	PushMsgNotify,

	/**
	 * 推送APP消息
	 */
	PushMsgDetail,

	/**
	 * 透传：发送配对随机数
	 */
	SendPairRandom,

	/**
	 * 透传：确认配对结果
	 */
	CheckPairResult,

	/**
	 * 透传：通知设置进入OTA模式,或者发送OTA文件ID
	 */
	EnterOTA,

	/**
	 * 透传：请求上传bin数据
	 */
	SendBin,

	/**
	 * 透传：请求上传OTA结果
	 */
	CheckOTAResult,

	/**
	 * OTA 无意义
	 */
	OTANoMean,

	/**
	 * OTA升级码
	 */
	OTAUpgradeCode,

	/**
	 * 清除OTA文件
	 */
	ClearOTAFile,

	/**
	 * 文件大小
	 */
	SendFileSize,

	/**
	 * 接收文件数据
	 */
	RecvBin,

	/**
	 * 初始化OTA
	 */
	InitOTA,

	/**
	 * OTA文件大小
	 */
	GetOtaFileSize,

	/**
	 * The constants from here on, mostly standard-profile fields, carry no per-item description.
	 */
	ACK,

	Register,

	Bind,

	Unbind,

	WeightTarget,

	WeightUnit,

	SyncNotify,

	SystemID,

	DeviceModel,

	DeviceSN,

	FirmwareVersion,

	HardWareVersion,

	SoftwareVersion,

	Manufacturers,

	PnpID,

	BatteryLevel,

	CurrentTime,

	LocalTime,

	ReferenceTime,

	BloodPressureData,

	BloodPressureFeature,

	StandardScaleData,

	StandardScaleFeature,

	StandardScaleBodyCompositionData,

	StandardScaleBodyCompositionFeature,

	FirstName,

	LastName,

	EmailAddress,

	UserAge,

	Birthday,

	UserGender,

	UserWeight,

	UserHeight,

	UserVo2Max,

	HeartRateMax,

	RestingHeartRate,

	DatabaseChangeIncrement,

	UserIndex,

	UserControlPoint,

	Language,


}
