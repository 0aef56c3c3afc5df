/*
 * Maps each kind of presence command to the Java class that models it and to a readable label.
 * Requests and their replies are separate constants, mostly paired as NAME and NAME_RESPONSE, with
 * PING answered by PONG. The request classes shown pass their own constant to the Command
 * constructor, so adding a command means adding a constant here and a class that hands it to
 * super. Both values are fixed when a constant is built and are only read afterwards.
 */
package com.pelbenor.presence.V4.Model;

import com.pelbenor.presence.V4.Model.RequestCommand.AddUserRequestCommand;
import com.pelbenor.presence.V4.Model.RequestCommand.DisableRegistrationRequestCommand;
import com.pelbenor.presence.V4.Model.RequestCommand.EnableMoRequestCommand;
import com.pelbenor.presence.V4.Model.RequestCommand.ForceMoRequestCommand;
import com.pelbenor.presence.V4.Model.RequestCommand.ForceRegistrationRequestCommand;
import com.pelbenor.presence.V4.Model.RequestCommand.GetAppVersionCommand;
import com.pelbenor.presence.V4.Model.RequestCommand.GetPhoneLanguageCommand;
import com.pelbenor.presence.V4.Model.RequestCommand.GetPhoneVersionCommand;
import com.pelbenor.presence.V4.Model.RequestCommand.ImsiRequestCommand;
import com.pelbenor.presence.V4.Model.RequestCommand.LoginRequestCommand;
import com.pelbenor.presence.V4.Model.RequestCommand.LoopDetectedRequestCommand;
import com.pelbenor.presence.V4.Model.RequestCommand.MessageConfirmationRequestCommand;
import com.pelbenor.presence.V4.Model.RequestCommand.MessageRequestCommand;
import com.pelbenor.presence.V4.Model.RequestCommand.MessageVerificationRequestCommand;
import com.pelbenor.presence.V4.Model.RequestCommand.PingRequestCommand;
import com.pelbenor.presence.V4.Model.RequestCommand.RegisterKeyCommand;
import com.pelbenor.presence.V4.Model.RequestCommand.SendPhoneNotificationCommand;
import com.pelbenor.presence.V4.Model.RequestCommand.TokenRequestCommand;
import com.pelbenor.presence.V4.Model.RequestCommand.UpdateStatusRequestCommand;
import com.pelbenor.presence.V4.Model.RequestCommand.UserInfoListRequestCommand;
import com.pelbenor.presence.V4.Model.ResponseCommand.AddUserResponseCommand;
import com.pelbenor.presence.V4.Model.ResponseCommand.DisableRegistrationResponseCommand;
import com.pelbenor.presence.V4.Model.ResponseCommand.EnableMoResponseCommand;
import com.pelbenor.presence.V4.Model.ResponseCommand.ForceMoResponseCommand;
import com.pelbenor.presence.V4.Model.ResponseCommand.ForceRegistrationResponseCommand;
import com.pelbenor.presence.V4.Model.ResponseCommand.GetAppVersionResponseCommand;
import com.pelbenor.presence.V4.Model.ResponseCommand.GetPhoneLanguageResponseCommand;
import com.pelbenor.presence.V4.Model.ResponseCommand.GetPhoneVersionResponseCommand;
import com.pelbenor.presence.V4.Model.ResponseCommand.ImsiResponseCommand;
import com.pelbenor.presence.V4.Model.ResponseCommand.LoginResponseCommand;
import com.pelbenor.presence.V4.Model.ResponseCommand.PongResponseCommand;
import com.pelbenor.presence.V4.Model.ResponseCommand.RegisterKeyResponseCommand;
import com.pelbenor.presence.V4.Model.ResponseCommand.SendPhoneNotificationResponseCommand;
import com.pelbenor.presence.V4.Model.ResponseCommand.TokenResponseCommand;
import com.pelbenor.presence.V4.Model.ResponseCommand.UserInfoListResponseCommand;

import java.lang.reflect.Type;

public enum CommandType
{
	/**
	 * Each constant takes the command's class object, stored as a Type, followed by its label.
	 */
	LOGIN(LoginRequestCommand.class, "Login Command"),
	LOGIN_RESPONSE(LoginResponseCommand.class, "Login response Command"),
	/**
	 * MESSAGE has no paired response constant, and neither do UPDATE_STATUS, LOOP_DETECTED,
	 * MESSAGE_CONFIRMATION and MESSAGE_VERIFICATION.
	 */
	MESSAGE(MessageRequestCommand.class, "Message Command"),
	PING(PingRequestCommand.class, "Ping Command"),
	/**
	 * PONG, not a PING_RESPONSE, is the reply kind to PING, backed by PongResponseCommand.
	 */
	PONG(PongResponseCommand.class, "Pong Command"), 
	UPDATE_STATUS(UpdateStatusRequestCommand.class, "Update Status Command"),
	TOKEN_REQUEST(TokenRequestCommand.class, "Token request Command"),
	TOKEN_RESPONSE(TokenResponseCommand.class, "Token response Command"),
	USER_INFO_LIST_REQUEST(UserInfoListRequestCommand.class, "User Info Request Command"),
	USER_INFO_LIST_RESPONSE(UserInfoListResponseCommand.class, "User Info Response Command"),
	ADD_USER_REQUEST(AddUserRequestCommand.class, "Add User request Command"),
	ADD_USER_RESPONSE(AddUserResponseCommand.class, "Add User response Command"),
	GET_IMSI(ImsiRequestCommand.class, "Get Imsi Command"),
	/**
	 * Labels repeat across pairs: GET_IMSI and GET_IMSI_RESPONSE both read Get Imsi Command. A
	 * label therefore cannot identify its constant, so use name() or the constant itself.
	 */
	GET_IMSI_RESPONSE(ImsiResponseCommand.class, "Get Imsi Command"),
	FORCE_REGISTRATION(ForceRegistrationRequestCommand.class, "Force registration Command"),
	FORCE_REGISTRATION_RESPONSE(ForceRegistrationResponseCommand.class, "Force registration Command"),
	LOOP_DETECTED(LoopDetectedRequestCommand.class, "Loop detected Command"),
	GET_PHONE_LANGUAGE(GetPhoneLanguageCommand.class, "Get Phone Language Command"),
	GET_PHONE_LANGUAGE_RESPONSE(GetPhoneLanguageResponseCommand.class, "Get Phone Language Command"),
	GET_PHONE_VERSION(GetPhoneVersionCommand.class, "Get Phone Version Command"),
	GET_PHONE_VERSION_RESPONSE(GetPhoneVersionResponseCommand.class, "Get Phone Version Command"),
	GET_APP_VERSION(GetAppVersionCommand.class, "Get Phone Version Command"),
	GET_APP_VERSION_RESPONSE(GetAppVersionResponseCommand.class, "Get Phone Version Command"),
	SEND_PHONE_NOTIFICATION(SendPhoneNotificationCommand.class, "Send Phone notification Command"),
	SEND_PHONE_NOTIFICATION_RESPONSE(SendPhoneNotificationResponseCommand.class, "Send Phone notification Command"),
	ENABLE_MO_OPTION(EnableMoRequestCommand.class, "Enable MO Option Command"),
	ENABLE_MO_OPTION_RESPONSE(EnableMoResponseCommand.class, "Enable MO Option Command"),
	FORCE_MO_OPTION(ForceMoRequestCommand.class, "Force MO Option Command"),
	FORCE_MO_OPTION_RESPONSE(ForceMoResponseCommand.class, "Force MO Option Command"),
	/**
	 * REGISTER_KEY's label describes registering a key for a message to receive, and its response
	 * label adds the word response.
	 */
	REGISTER_KEY(RegisterKeyCommand.class, "Register a key for a message to receive"),
	REGISTER_KEY_RESPONSE(RegisterKeyResponseCommand.class, "Register a key for a message to receive response"),
	/**
	 * DisableRegistrationRequestCommand passes DISABLE_REGISTRATION to super in its constructor.
	 */
	DISABLE_REGISTRATION(DisableRegistrationRequestCommand.class, "Disable Registration"),
	DISABLE_REGISTRATION_RESPONSE(DisableRegistrationResponseCommand.class, "Disable Registration"),
	MESSAGE_CONFIRMATION(MessageConfirmationRequestCommand.class, "Message confirmation"),
	/**
	 * The last constant ends with a semicolon because fields and methods follow.
	 */
	MESSAGE_VERIFICATION(MessageVerificationRequestCommand.class, "Message verification");
	
	/**
	 * Holds a Class object, which implements java.lang.reflect.Type and so fits here without
	 * conversion. Only the constructor writes it.
	 */
	private Type type;
	/**
	 * Free text for people, not an identifier.
	 */
	private String description;
	
	/**
	 * Enum constructors are implicitly private, and this one runs once per constant when the enum
	 * class is initialized.
	 */
	private CommandType(Type type, String description)
	{
		this.type = type;
		this.description = description;
	}
	
	/**
	 * Returns the model class for this kind, for example LoginRequestCommand.class for LOGIN.
	 * Callers that need a Class must cast it.
	 */
	public Type getType()
	{
		return type;
	}
	/**
	 * Returns the label exactly as written in the constant, for example Ping Command for PING.
	 */
	public String getDescription()
	{
		return description;
	}
	
}
