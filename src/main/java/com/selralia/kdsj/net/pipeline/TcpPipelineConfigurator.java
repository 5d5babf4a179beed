/*
 * Sets up each new Netty channel with a line-based frame decoder, so the handlers added after it
 * receive one ByteBuf per newline-terminated message.
 */
package com.selralia.kdsj.net.pipeline;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.LineBasedFrameDecoder;
import io.reactivex.netty.pipeline.PipelineConfigurator;

/**
 * 推送连接：每行一条消息，收发都是 ByteBuf
 */
public class TcpPipelineConfigurator implements PipelineConfigurator<ByteBuf, ByteBuf> {

    @Override
    public void configureNewPipeline(ChannelPipeline pipeline) {
        // The decoder rejects a line longer than 64 KiB (65536 bytes) with a TooLongFrameException
        // instead of buffering it.
        pipeline.addLast(new LineBasedFrameDecoder(64 * 1024));
    }
}
