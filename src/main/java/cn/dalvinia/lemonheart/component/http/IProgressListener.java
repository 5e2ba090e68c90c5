/*
 * Callback that is handed a transferred amount as a long.
 */
package cn.dalvinia.lemonheart.component.http;

public interface IProgressListener {
		void transferred(long num);
}
