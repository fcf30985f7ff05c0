package app.protocol;

/**
 * A message a ProtoCodec writes and reads (ProtoPayload).
 */
interface ProtoMessage
{
}
