// Stand-in for the channel SDK's event receiver: its @Subscribe methods get the numbered events.
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
