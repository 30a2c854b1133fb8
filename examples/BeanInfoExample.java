import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;

/**
 * Does a bean builder's reading of a bean: introspects the class named on the command line and
 * prints each property with its editor class, and each event set with its listener methods.
 * Usage: BeanInfoExample CLASS (e.g. jclass.chart.JCChart)
 */
public class BeanInfoExample {
	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.err.println("usage: BeanInfoExample CLASS");
			System.exit(1);
		}
		// When the class has its own BeanInfo, getBeanInfo uses it. Otherwise the descriptors come
		// from reflection.
		BeanInfo info = Introspector.getBeanInfo(Class.forName(args[0]));
		PropertyDescriptor[] props = info.getPropertyDescriptors();
		for (int i = 0; i < props.length; i++) {
			// A null editor class means no editor was declared, and only the name is printed.
			Class editor = props[i].getPropertyEditorClass();
			System.out.println("property " + props[i].getName()
				+ (editor == null ? "" : " editor " + editor.getName()));
		}
		EventSetDescriptor[] events = info.getEventSetDescriptors();
		for (int i = 0; i < events.length; i++) {
			System.out.print("event set " + events[i].getName() + " "
				+ events[i].getListenerType().getName());
			// Each listener method of the set is printed, in descriptor order.
			for (int j = 0; j < events[i].getListenerMethods().length; j++)
				System.out.print(" " + events[i].getListenerMethods()[j].getName());
			System.out.println();
		}
	}
}
