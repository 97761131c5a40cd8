/*
 * Builds the table that maps each response class to the handler that processes it, using register
 * inherited from ResponseFactory. init hands the work to PushManager's executor, whose task calls
 * runRegistration and then registerAll, so registration happens off the calling thread.
 * registerAll pairs many classes with one shared handler instance, maps some classes to null, and
 * slots handlers supplied by HandlerExtensions in between the built-in groups. A holder class
 * exposes one shared registry instance.
 */
package app.stats;

import app.stats.PushManager;
import app.extra.handler.ExtraConfigHandler;
import app.extra.handler.ExtraMessageHandler;
import app.extra.handler.ExtraStatusHandler;
import app.extra.model.ExtraConfig;
import app.extra.model.ExtraMessage;
import app.extra.model.ExtraNotice;
import app.extra.model.ExtraStatus;
import app.stats.Block.EmptyResponse;
import app.stats.Block.EntryListResponse;
import app.stats.Block.ItemListResponse;
import app.stats.Block.NameListResponse;
import app.stats.Block.PairRecordResponse;
import app.stats.Block.SingleRecordResponse;
import app.net.response.contact.ContactAddResponse;
import app.net.response.contact.ContactBlockResponse;
import app.net.response.contact.ContactDeleteResponse;
import app.net.response.contact.ContactGroupResponse;
import app.net.response.contact.ContactInfoResponse;
import app.net.response.contact.ContactListResponse;
import app.net.response.contact.ContactRemarkResponse;
import app.net.response.contact.ContactRequestResponse;
import app.net.response.contact.ContactSearchResponse;
import app.net.response.contact.ContactSyncResponse;
import app.net.response.contact.ContactUpdateResponse;
import app.net.response.diagnostic.DiagnosticReport;
import app.net.response.event.EventResponse;
import app.stats.CountMapBlock;
import app.stats.FlagRecordsBlock;
import app.stats.IdListBlock;
import app.stats.OrderListBlock;
import app.stats.SortedListBlock;
import app.stats.SortedSamplesBlock;
import app.stats.StatsBlock;
import app.stats.TagListBlock;
import app.stats.TimedItemBlock;
import app.stats.TitleListBlock;
import app.net.response.file.AttachmentInfoResponse;
import app.net.response.file.CloudFileHistoryResponse;
import app.net.response.file.FileCheckResponse;
import app.net.response.file.FileCopyResponse;
import app.net.response.file.FileDeleteResponse;
import app.net.response.file.FileDownloadResponse;
import app.net.response.file.FileFolderResponse;
import app.net.response.file.FileInfoResponse;
import app.net.response.file.FileListResponse;
import app.net.response.file.FileMetaResponse;
import app.net.response.file.FileMoveResponse;
import app.net.response.file.FilePreviewResponse;
import app.net.response.file.FileQueryResponse;
import app.net.response.file.FileQuotaResponse;
import app.net.response.file.FileRecentResponse;
import app.net.response.file.FileRenameResponse;
import app.net.response.file.FileSearchResponse;
import app.net.response.file.FileSendResponse;
import app.net.response.file.FileShareListResponse;
import app.net.response.file.FileShareResponse;
import app.net.response.file.FileThumbResponse;
import app.net.response.file.FileUploadResponse;
import app.net.response.file.UploadTokenResponse;
import app.net.response.group.GroupAvatarResponse;
import app.net.response.group.GroupCreateResponse;
import app.net.response.group.GroupDetailResponse;
import app.net.response.group.GroupDismissResponse;
import app.net.response.group.GroupInfoResponse;
import app.net.response.group.GroupJoinResponse;
import app.net.response.group.GroupListResponse;
import app.net.response.group.GroupMemberAddResponse;
import app.net.response.group.GroupMemberListResponse;
import app.net.response.group.GroupMemberRemoveResponse;
import app.net.response.group.GroupMemberResponse;
import app.net.response.group.GroupMemberRoleResponse;
import app.net.response.group.GroupMuteResponse;
import app.net.response.group.GroupNameResponse;
import app.net.response.group.GroupNoticeResponse;
import app.net.response.group.GroupOwnerResponse;
import app.net.response.group.GroupQuitResponse;
import app.net.response.group.GroupSettingListResponse;
import app.net.response.group.GroupSettingResponse;
import app.net.response.group.GroupSettingUpdateResponse;
import app.net.response.group.GroupUpdateResponse;
import app.net.response.message.CloudMsgHistoryResponse;
import app.net.response.message.IncomingMsgResponse;
import app.net.response.message.MsgAckResponse;
import app.net.response.message.MsgBatchDeleteResponse;
import app.net.response.message.MsgCacheResponse;
import app.net.response.message.MsgClearResponse;
import app.net.response.message.MsgDeleteResponse;
import app.net.response.message.MsgDeleteSelfResponse;
import app.net.response.message.MsgDraftResponse;
import app.net.response.message.MsgForwardResponse;
import app.net.response.message.MsgIdSyncResponse;
import app.net.response.message.MsgListResponse;
import app.net.response.message.MsgNoticeResponse;
import app.net.response.message.MsgPageResponse;
import app.net.response.message.MsgRangeResponse;
import app.net.response.message.MsgReactionListResponse;
import app.net.response.message.MsgReactionRemoveResponse;
import app.net.response.message.MsgReactionResponse;
import app.net.response.message.MsgReadListResponse;
import app.net.response.message.MsgRecallResponse;
import app.net.response.message.MsgReceiptResponse;
import app.net.response.message.MsgSaveResponse;
import app.net.response.message.MsgSendResponse;
import app.net.response.message.MsgStatusResponse;
import app.net.response.message.MsgStoreResponse;
import app.net.response.message.MsgTypingResponse;
import app.net.response.message.ReadStatusResponse;
import app.net.response.page.PageEndResponse;
import app.net.response.page.PageResponse;
import app.net.response.session.CallbackResponse;
import app.net.response.session.SessionCloseResponse;
import app.net.response.session.SessionOpenResponse;
import app.net.response.session.SessionRefreshResponse;
import app.net.response.session.SessionStateResponse;
import app.net.response.sync.SyncAckResponse;
import app.net.response.sync.SyncDeltaResponse;
import app.net.response.sync.SyncErrorResponse;
import app.net.response.sync.SyncFinishResponse;
import app.net.response.sync.SyncInsertResponse;
import app.net.response.sync.SyncModifyResponse;
import app.net.response.sync.SyncMoveResponse;
import app.net.response.sync.SyncRemoveResponse;
import app.net.response.sync.SyncResultResponse;
import app.net.response.sync.SyncStartResponse;
import app.net.response.sync.SyncStatusResponse;
import app.net.response.sync.SyncUpdateResponse;
import app.plugin.HandlerExtensions;
import app.remote.bridge.BridgeNotice;
import app.response.block.BlockResponseHandler;
import app.response.contact.ContactAddHandler;
import app.response.contact.ContactBlockHandler;
import app.response.contact.ContactGroupHandler;
import app.response.contact.ContactInfoHandler;
import app.response.contact.ContactListHandler;
import app.response.contact.ContactRemarkHandler;
import app.response.contact.ContactRequestHandler;
import app.response.contact.ContactSearchHandler;
import app.response.contact.ContactUpdateHandler;
import app.response.extended.SortedListHandler;
import app.response.extended.SortedSamplesHandler;
import app.response.extended.TitleListHandler;
import app.response.file.FileCopyHandler;
import app.response.file.FileDeleteHandler;
import app.response.file.FileDownloadHandler;
import app.response.file.FileFolderHandler;
import app.response.file.FileInfoHandler;
import app.response.file.FilePreviewHandler;
import app.response.file.FileRecentHandler;
import app.response.file.FileRenameHandler;
import app.response.file.FileSearchHandler;
import app.response.file.FileShareHandler;
import app.response.file.FileThumbHandler;
import app.response.file.FileUploadHandler;
import app.response.file.UploadHelper;
import app.response.group.GroupCreateHandler;
import app.response.group.GroupInfoHandler;
import app.response.group.GroupMemberHandler;
import app.response.group.GroupSettingHandler;
import app.response.group.GroupUpdateHandler;
import app.stats.CloudMsgHistoryHandler;
import app.stats.DefaultResponseHandler;
import app.stats.DeleteMsgSelfHandler;
import app.stats.IncomingMsgHandler;
import app.response.message.handler.response.MsgAttachmentHandler;
import app.response.message.handler.response.MsgDraftHandler;
import app.response.message.handler.response.MsgForwardHandler;
import app.stats.MsgIdSyncHandler;
import app.stats.MsgListHandler;
import app.response.message.handler.response.MsgReactionHandler;
import app.response.message.handler.response.MsgRecallHandler;
import app.response.message.handler.response.MsgSendHandler;
import app.stats.MsgStoreHandler;
import app.stats.ReadStatusHandler;
import app.response.page.PageHandler;
import app.stats.ResultDispatcher;
import app.stats.SimpleResponseHandler;
import app.response.sync.SyncStartHandler;
import app.stats.UpdateDispatcher;
import app.util.log.core.AppLogger;

import java.util.Map;

/**
 * Subclass of ResponseFactory whose init fills the inherited registry; nothing in this class reads
 * the mappings back.
 */
public class HandlerRegistry extends ResponseFactory {
   /**
    * Static entry point used by the Runnable in init; it calls registerAll on the given registry,
    * so passing null throws NullPointerException on the executor thread.
    */
   public static void runRegistration(HandlerRegistry registry) {
      registry.registerAll();
   }

   /**
    * init only queues the work, so callers cannot assume the mappings exist when init returns;
    * anything that needs them must run after the executor task completes. Calling init twice
    * queues registerAll twice.
    */
   @Override
   public void init() {
      // registration runs on the background executor
      PushManager.getInstance().getExecutor().execute(new Runnable() {
         @Override
         public void run() {
            // HandlerRegistry.this is required because a bare this inside the anonymous Runnable
            // would be the Runnable itself, not the registry.
            HandlerRegistry.runRegistration(HandlerRegistry.this);
         }
      });
   }

   /**
    * Final, so subclasses cannot change the registration list. Each register call pairs one
    * response class with one handler, and the same handler object is reused across related
    * classes, so any state it keeps is shared by all of them; for example, msgListHandler below
    * serves four classes. When reached through init, this runs entirely on the executor thread.
    */
   public final void registerAll() {
      // The boolean false given to the three Extra handlers is passed as is; its meaning lives in
      // their constructors.
      this.register(ExtraMessage.class, new ExtraMessageHandler(false));
      // Sorted samples and sorted list blocks each get their own handler, separate from the list
      // handler used for IdListBlock.
      this.register(SortedSamplesBlock.class, new SortedSamplesHandler());
      this.register(SortedListBlock.class, new SortedListHandler());
      // DiagnosticHandler, SessionHandler, CallbackHandler and ExtraHandler are not imported, so
      // they resolve from package app.stats.
      this.register(DiagnosticReport.class, new DiagnosticHandler());
      this.register(ExtraStatus.class, new ExtraStatusHandler(false));
      this.register(ExtraConfig.class, new ExtraConfigHandler(false));
      // Incoming messages and message-id sync each get a dedicated handler instance.
      this.register(IncomingMsgResponse.class, new IncomingMsgHandler());
      this.register(MsgIdSyncResponse.class, new MsgIdSyncHandler());
      // One BlockResponseHandler instance handles the six nested Block response types registered
      // next, so all six go through the same object.
      BlockResponseHandler blockHandler = new BlockResponseHandler();
      this.register(SingleRecordResponse.class, blockHandler);
      this.register(PairRecordResponse.class, blockHandler);
      this.register(EntryListResponse.class, blockHandler);
      this.register(NameListResponse.class, blockHandler);
      this.register(EmptyResponse.class, blockHandler);
      this.register(ItemListResponse.class, blockHandler);
      // IdListBlock, a stats block, shares the message-list handler with three message response
      // classes.
      MsgListHandler msgListHandler = new MsgListHandler();
      this.register(IdListBlock.class, msgListHandler);
      this.register(MsgListResponse.class, msgListHandler);
      this.register(MsgPageResponse.class, msgListHandler);
      this.register(MsgRangeResponse.class, msgListHandler);
      // FileSendResponse goes to the message send handler, not to a file handler.
      MsgSendHandler msgSendHandler = new MsgSendHandler();
      this.register(MsgSendResponse.class, msgSendHandler);
      this.register(FileSendResponse.class, msgSendHandler);
      // Recall uses its own handler instance, unlike send and forward, which are shared.
      this.register(MsgRecallResponse.class, new MsgRecallHandler());
      MsgForwardHandler msgForwardHandler = new MsgForwardHandler();
      this.register(MsgForwardResponse.class, msgForwardHandler);
      // TagListBlock is routed to the same forward handler instance as MsgForwardResponse.
      this.register(TagListBlock.class, msgForwardHandler);
      this.register(AttachmentInfoResponse.class, new MsgAttachmentHandler());
      // types registered without a handler
      this.register(FileListResponse.class, null);
      this.register(FileQueryResponse.class, null);
      this.register(FileQuotaResponse.class, null);
      MsgDraftHandler msgDraftHandler = new MsgDraftHandler();
      this.register(MsgDraftResponse.class, msgDraftHandler);
      // TimedItemBlock shares the draft handler instance.
      this.register(TimedItemBlock.class, msgDraftHandler);
      // Store, save and cache responses all share one MsgStoreHandler.
      MsgStoreHandler msgStoreHandler = new MsgStoreHandler();
      this.register(MsgStoreResponse.class, msgStoreHandler);
      this.register(MsgSaveResponse.class, msgStoreHandler);
      this.register(MsgCacheResponse.class, msgStoreHandler);
      // Add, list and remove reaction responses share one MsgReactionHandler.
      MsgReactionHandler msgReactionHandler = new MsgReactionHandler();
      this.register(MsgReactionResponse.class, msgReactionHandler);
      this.register(MsgReactionListResponse.class, msgReactionHandler);
      this.register(MsgReactionRemoveResponse.class, msgReactionHandler);
      // Upload, download and delete each get a separate handler object.
      this.register(FileUploadResponse.class, new FileUploadHandler());
      this.register(FileDownloadResponse.class, new FileDownloadHandler());
      this.register(FileDeleteResponse.class, new FileDeleteHandler());
      // UploadTokenResponse is handled by UploadHelper, which is passed to register as a handler.
      this.register(UploadTokenResponse.class, new UploadHelper());
      // FileMetaResponse is served by the same FileInfoHandler as FileInfoResponse.
      FileInfoHandler fileInfoHandler = new FileInfoHandler();
      this.register(FileInfoResponse.class, fileInfoHandler);
      this.register(FileMetaResponse.class, fileInfoHandler);
      // Another class mapped to null, like FileMoveResponse, ContactSyncResponse and
      // ContactDeleteResponse below; these are registered with no handler object.
      this.register(FileCheckResponse.class, null);
      // FileCopyResponse has a handler, while FileMoveResponse just below is mapped to null.
      this.register(FileCopyResponse.class, new FileCopyHandler());
      this.register(FileMoveResponse.class, null);
      this.register(FileRenameResponse.class, new FileRenameHandler());
      // Share and share-list responses use one FileShareHandler.
      FileShareHandler fileShareHandler = new FileShareHandler();
      this.register(FileShareResponse.class, fileShareHandler);
      this.register(FileShareListResponse.class, fileShareHandler);
      this.register(FileThumbResponse.class, new FileThumbHandler());
      this.register(FilePreviewResponse.class, new FilePreviewHandler());
      this.register(FileRecentResponse.class, new FileRecentHandler());
      this.register(FileFolderResponse.class, new FileFolderHandler());
      this.register(FileSearchResponse.class, new FileSearchHandler());
      // Cloud message history and cloud file history share one handler instance.
      CloudMsgHistoryHandler cloudMsgHistoryHandler = new CloudMsgHistoryHandler();
      this.register(CloudMsgHistoryResponse.class, cloudMsgHistoryHandler);
      this.register(CloudFileHistoryResponse.class, cloudMsgHistoryHandler);
      // Contact responses mostly get one handler each; ContactSyncResponse and
      // ContactDeleteResponse get null.
      this.register(ContactListResponse.class, new ContactListHandler());
      this.register(ContactSyncResponse.class, null);
      this.register(ContactUpdateResponse.class, new ContactUpdateHandler());
      this.register(ContactSearchResponse.class, new ContactSearchHandler());
      this.register(ContactInfoResponse.class, new ContactInfoHandler());
      this.register(ContactDeleteResponse.class, null);
      this.register(ContactAddResponse.class, new ContactAddHandler());
      // One SessionHandler covers open, close, refresh and state responses.
      SessionHandler sessionHandler = new SessionHandler();
      this.register(SessionOpenResponse.class, sessionHandler);
      this.register(SessionCloseResponse.class, sessionHandler);
      this.register(SessionRefreshResponse.class, sessionHandler);
      this.register(SessionStateResponse.class, sessionHandler);
      // CallbackResponse gets its own CallbackHandler, separate from the session group.
      this.register(CallbackResponse.class, new CallbackHandler());
      // Sync outcome responses (result, ack, finish, error) share one ResultDispatcher, while
      // data-change responses go to the UpdateDispatcher below.
      ResultDispatcher resultDispatcher = new ResultDispatcher();
      this.register(SyncResultResponse.class, resultDispatcher);
      this.register(SyncAckResponse.class, resultDispatcher);
      this.register(SyncFinishResponse.class, resultDispatcher);
      this.register(SyncErrorResponse.class, resultDispatcher);
      // UpdateDispatcher also receives OrderListBlock and CountMapBlock, so eight classes share
      // this one instance.
      UpdateDispatcher updateDispatcher = new UpdateDispatcher();
      this.register(SyncUpdateResponse.class, updateDispatcher);
      this.register(SyncDeltaResponse.class, updateDispatcher);
      this.register(SyncInsertResponse.class, updateDispatcher);
      this.register(SyncModifyResponse.class, updateDispatcher);
      this.register(SyncRemoveResponse.class, updateDispatcher);
      this.register(SyncMoveResponse.class, updateDispatcher);
      this.register(OrderListBlock.class, updateDispatcher);
      this.register(CountMapBlock.class, updateDispatcher);
      // ExtraNotice and EventResponse are registered with null.
      this.register(ExtraNotice.class, null);
      this.register(EventResponse.class, null);
      // FlagRecordsBlock uses an ExtraHandler created inline, unlike the Extra model classes
      // above, which have their own handlers.
      this.register(FlagRecordsBlock.class, new ExtraHandler());
      this.register(ContactGroupResponse.class, new ContactGroupHandler());
      // SyncStartResponse has its own handler, outside both sync dispatchers.
      this.register(SyncStartResponse.class, new SyncStartHandler());
      this.register(ContactRemarkResponse.class, new ContactRemarkHandler());
      this.register(ContactBlockResponse.class, new ContactBlockHandler());
      // handlers contributed by extensions
      for (Map.Entry entry : HandlerExtensions.getInstance().getHandlers().entrySet()) {
         // Entries come from a raw Map, so both casts are unchecked at compile time. A key that is
         // not a Class, or a value that is not a ResponseHandler, throws ClassCastException here,
         // which stops registerAll before the remaining registrations and the final log line.
         // Because the loop sits between built-in groups, extension entries are registered after
         // everything above and before everything below.
         this.register((Class) entry.getKey(), (ResponseHandler) entry.getValue());
      }

      this.register(BridgeNotice.class, null);
      // SyncStatusResponse uses a plain SimpleResponseHandler rather than either sync dispatcher.
      this.register(SyncStatusResponse.class, new SimpleResponseHandler());
      this.register(ContactRequestResponse.class, new ContactRequestHandler());
      // One DefaultResponseHandler covers five message responses: status, typing, ack, receipt and
      // notice.
      DefaultResponseHandler defaultHandler = new DefaultResponseHandler();
      this.register(MsgStatusResponse.class, defaultHandler);
      this.register(MsgTypingResponse.class, defaultHandler);
      this.register(MsgAckResponse.class, defaultHandler);
      this.register(MsgReceiptResponse.class, defaultHandler);
      this.register(MsgNoticeResponse.class, defaultHandler);
      // Page and page-end responses share one PageHandler.
      PageHandler pageHandler = new PageHandler();
      this.register(PageResponse.class, pageHandler);
      this.register(PageEndResponse.class, pageHandler);
      // DeleteMsgSelfHandler is shared by five classes, including MsgDeleteResponse,
      // MsgClearResponse, MsgBatchDeleteResponse and StatsBlock, not only the self-delete
      // response.
      DeleteMsgSelfHandler deleteMsgSelfHandler = new DeleteMsgSelfHandler();
      this.register(MsgDeleteSelfResponse.class, deleteMsgSelfHandler);
      this.register(MsgDeleteResponse.class, deleteMsgSelfHandler);
      this.register(StatsBlock.class, deleteMsgSelfHandler);
      this.register(MsgClearResponse.class, deleteMsgSelfHandler);
      this.register(MsgBatchDeleteResponse.class, deleteMsgSelfHandler);
      // Read status and read list share one handler.
      ReadStatusHandler readStatusHandler = new ReadStatusHandler();
      this.register(ReadStatusResponse.class, readStatusHandler);
      this.register(MsgReadListResponse.class, readStatusHandler);
      // Group responses are split over four shared instances: info (two classes), member (five),
      // create/join/quit/dismiss (four) and update (seven, including GroupListResponse).
      GroupInfoHandler groupInfoHandler = new GroupInfoHandler();
      this.register(GroupInfoResponse.class, groupInfoHandler);
      this.register(GroupDetailResponse.class, groupInfoHandler);
      GroupMemberHandler groupMemberHandler = new GroupMemberHandler();
      this.register(GroupMemberResponse.class, groupMemberHandler);
      this.register(GroupMemberAddResponse.class, groupMemberHandler);
      this.register(GroupMemberListResponse.class, groupMemberHandler);
      this.register(GroupMemberRemoveResponse.class, groupMemberHandler);
      this.register(GroupMemberRoleResponse.class, groupMemberHandler);
      GroupCreateHandler groupCreateHandler = new GroupCreateHandler();
      this.register(GroupCreateResponse.class, groupCreateHandler);
      this.register(GroupJoinResponse.class, groupCreateHandler);
      this.register(GroupQuitResponse.class, groupCreateHandler);
      this.register(GroupDismissResponse.class, groupCreateHandler);
      GroupUpdateHandler groupUpdateHandler = new GroupUpdateHandler();
      this.register(GroupUpdateResponse.class, groupUpdateHandler);
      this.register(GroupNameResponse.class, groupUpdateHandler);
      this.register(GroupNoticeResponse.class, groupUpdateHandler);
      this.register(GroupAvatarResponse.class, groupUpdateHandler);
      this.register(GroupOwnerResponse.class, groupUpdateHandler);
      this.register(GroupMuteResponse.class, groupUpdateHandler);
      this.register(GroupListResponse.class, groupUpdateHandler);
      // Setting, setting-list and setting-update responses share one GroupSettingHandler.
      GroupSettingHandler groupSettingHandler = new GroupSettingHandler();
      this.register(GroupSettingResponse.class, groupSettingHandler);
      this.register(GroupSettingListResponse.class, groupSettingHandler);
      this.register(GroupSettingUpdateResponse.class, groupSettingHandler);
      // TitleListBlock is the last registration before the completion log.
      this.register(TitleListBlock.class, new TitleListHandler());
      // Logged only after every register call above returns without throwing, so a missing log
      // line points at a failure during registration.
      AppLogger.info("ResponseFactoryUI register handlers done");
   }

   /**
    * Holds a shared HandlerRegistry, created when the JVM first initializes InstanceHolder.
    */
   public static class InstanceHolder {
      /**
       * Public and non-final, so other code can replace the instance.
       */
      public static HandlerRegistry INSTANCE = new HandlerRegistry();
   }
}
