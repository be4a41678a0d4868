package com.gallabex.me.ui.channel;

/**
 * The channel list of the 7.2 screens, which NoWebConfig puts back once the network returns. It
 * is the channel list screen as ChannelFragment shows it.
 */
public class ChannelFragment_7_2 extends ChannelFragment {
}
