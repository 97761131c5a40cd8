/*
 * Turns a numeric attachment type plus its serialized data string into an Attachment object. The
 * constructor fills a SparseArray keyed by type code: seven built-in types get a
 * TypedAttachmentParser that switches on its stored code, and the notification type gets a
 * NotificationAttachmentParser that reads JSON. parseAttachment looks up the parser for a code,
 * runs it, and falls back to CustomAttachmentFactory when no parser exists or the parser returns
 * null. Lookups and registrations lock the same map, so parsers can be added from other threads
 * after construction.
 */
package im.msg.report;

import android.util.SparseArray;

import app.stats.core.base.log.impl.AppLogger;
import app.stats.core.custom.CustomAttachmentFactory;
import app.stats.core.model.message.attachment.Attachment;
import app.stats.core.model.message.attachment.AttachmentParser;
import app.stats.core.model.message.attachment.AudioAttachment;
import app.stats.core.model.message.attachment.FileAttachment;
import app.stats.core.model.message.attachment.ImageAttachment;
import app.stats.core.model.message.attachment.LocationAttachment;
import app.stats.core.model.message.attachment.NotificationAttachment;
import app.stats.core.model.message.attachment.SystemAttachmentParser;
import app.stats.core.model.message.attachment.VideoAttachment;
import app.stats.core.model.message.constant.AttachmentType;
import app.stats.core.model.message.constant.NotificationId;
import app.stats.core.model.robot.attachment.RobotAttachment;
import app.stats.core.model.team.attachment.TeamDismissAttachment;
import app.stats.core.model.team.attachment.TeamLeaveAttachment;
import app.stats.core.model.team.attachment.TeamMemberAttachment;
import app.stats.core.model.team.attachment.TeamMuteAttachment;
import app.stats.core.model.team.attachment.TeamUpdateAttachment;
import app.stats.core.util.JsonUtil;

import org.json.JSONObject;

public class AttachmentParserRegistry {
    /**
     * getParser and registerParser both lock on this array itself, so code touching it directly
     * must hold the same monitor to stay consistent with them.
     */
    public final SparseArray<AttachmentParser> parsers = new SparseArray<>();

    public AttachmentParserRegistry() {
        registerDefaultParser(AttachmentType.image.getValue());
        registerDefaultParser(AttachmentType.audio.getValue());
        registerDefaultParser(AttachmentType.video.getValue());
        registerDefaultParser(AttachmentType.location.getValue());
        registerDefaultParser(AttachmentType.file.getValue());
        registerDefaultParser(AttachmentType.robot.getValue());
        registerDefaultParser(AttachmentType.nrtc_netcall.getValue());
        // Notification data is JSON naming a team event, so it gets its own parser rather than the
        // code switch used above.
        registerParser(AttachmentType.notification.getValue(), new NotificationAttachmentParser());
    }

    /**
     * No instance is cached here; the registry is the one held by UploadHelper, so parsers
     * registered through this accessor are seen by later lookups through it.
     */
    public static AttachmentParserRegistry getInstance() {
        return UploadHelper.getInstance().getParserRegistry();
    }

    public final AttachmentParser getParser(int type) {
        synchronized(parsers) {
            return parsers.get(type);
        }
    }

    /**
     * A second registration for the same code replaces the earlier parser, which lets callers
     * override a built-in default.
     */
    public void registerParser(int type, AttachmentParser parser) {
        synchronized(parsers) {
            parsers.put(type, parser);
        }
    }

    /**
     * The custom factory is tried only when the parser is missing or returns null. If the parser
     * throws, the exception is printed, the factory is skipped and the result is null. Example:
     * for a code with no registered parser, the factory alone decides the result, and null comes
     * back if it produces nothing.
     */
    public Attachment parseAttachment(int type, String data) {
        AttachmentParser parser = getParser(type);
        Attachment attachment = null;

        try {
            if (parser != null) {
                attachment = parser.parse(data);
            }

            if (attachment == null) {
                attachment = CustomAttachmentFactory.getInstance().create(type, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return attachment;
    }

    public final void registerDefaultParser(int type) {
        this.registerParser(type, new AttachmentParserRegistry.TypedAttachmentParser(type));
    }

    /**
     * Holds one type code and, on each parse, builds the attachment class fixed for that code.
     * Codes 5, 7, 8, 9 and 10, and any code not listed, return null, which makes parseAttachment
     * fall back to the custom factory; code 12 is handed to SystemAttachmentParser.
     */
    public static class TypedAttachmentParser implements AttachmentParser {
        public int type;

        public TypedAttachmentParser(int type) {
            this.type = type;
        }

        @Override
        public Attachment parse(String data) {
            switch(this.type) {
                case 1:
                    return new ImageAttachment(data);
                case 2:
                    return new AudioAttachment(data);
                case 3:
                    return new VideoAttachment(data);
                case 4:
                    return new LocationAttachment(data);
                case 5:
                case 7:
                case 8:
                case 9:
                case 10:
                default:
                    return null;
                case 6:
                    return new FileAttachment(data);
                case 11:
                    return new RobotAttachment(data);
                case 12:
                    return SystemAttachmentParser.parse(data);
            }
        }
    }

    /**
     * Reads the integer "id" field to choose the attachment class, then fills it from the nested
     * "data" object. Ordinary and super-team variants of the same event share one class.
     * Exceptions such as malformed JSON or a missing "data" key are logged rather than thrown.
     */
    public static class NotificationAttachmentParser implements AttachmentParser {
        public NotificationAttachmentParser() {
        }

        @Override
        public Attachment parse(String data) {
            NotificationAttachment attachment = null;

            try {
                JSONObject jsonObject = new JSONObject(data);
                NotificationId id = NotificationId.fromValue(JsonUtil.getInt(jsonObject, "id"));
                switch(id) {
                    case InviteMember:
                    case PassTeamApply:
                    case AcceptInvite:
                    case TransferOwner:
                    case AddTeamManager:
                    case RemoveTeamManager:
                    case KickMember:
                    case SUPER_TEAM_CHANGE_OWNER:
                    case SUPER_TEAM_ADD_MANAGER:
                    case SUPER_TEAM_REMOVE_MANAGER:
                    case SUPER_TEAM_INVITE:
                    case SUPER_TEAM_KICK:
                    case SUPER_TEAM_APPLY_PASS:
                    case SUPER_TEAM_INVITE_ACCEPT:
                        attachment = new TeamMemberAttachment();
                        break;
                    case MuteTeamMember:
                    case SUPER_TEAM_MUTE_TLIST:
                        attachment = new TeamMuteAttachment();
                        break;
                    case DismissTeam:
                    case SUPER_TEAM_DISMISS:
                        attachment = new TeamDismissAttachment();
                        break;
                    case LeaveTeam:
                    case SUPER_TEAM_LEAVE:
                        attachment = new TeamLeaveAttachment();
                        break;
                    case UpdateTeam:
                    case SUPER_TEAM_UPDATE_T_INFO:
                        attachment = new TeamUpdateAttachment();
                }

                // Ids with no case above skip parsing and return null, letting the registry try
                // the custom factory.
                if (attachment != null) {
                    attachment.setType(id);
                    attachment.parseData(jsonObject.getJSONObject("data"));
                }
            } catch (Exception e) {
                AppLogger.info("Attach", "parse attachment error: " + e);
            }

            return attachment;
        }
    }
}
