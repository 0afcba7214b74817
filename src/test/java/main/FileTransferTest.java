package main;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.File;
import java.nio.file.Files;

import org.assertj.swing.fixture.FrameFixture;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Exports (jobs 10 to 13) and imports (jobs 14 and 15) of the File menu */
class FileTransferTest extends GuiTest {

	static FrameFixture main;

	@BeforeAll
	static void logIn() throws Exception {
		database("fay", "pw", "Bank|fay|p<1>|bank.example|fay@bank.example|||a & b|#Mail|fay2|pw2|||||x|#");
		main = login(start(), "fay", "pw");
	}

	static void export(String item, File file) {
		click(main.menuItemWithPath("File", "Export To", item));
		click(message().okButton());
		choose(file);
		waitFor(() -> statusText().contains("exported to"));
	}

	static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()));
	}

	@Test
	void exportToXmlWritesEveryEntryAndField() throws Exception {
		File xml = file("fay.xml");
		export("XML File...", xml);
		assertThat(statusText()).contains("Xml file exported to");
		String text = read(xml);
		assertThat(text).contains("<entry>\n    <Title>Bank</Title>\n    <UserName>fay</UserName>\n    <Password>p&lt;1&gt;</Password>\n"
				+ "    <Website>bank.example</Website>\n    <Email>fay@bank.example</Email>\n    <DateExpire></DateExpire>\n"
				+ "    <DateAdded></DateAdded>\n    <Notes>a &amp; b</Notes>\n  </entry>");
		assertThat(text.split("<entry>")).hasSize(main.table().rowCount() + 1);
		javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml);
	}

	@Test
	void importFromTxtAppendsTheEntriesOfAnExportedFile() throws Exception {
		File txt = file("in.txt");
		Files.write(txt.toPath(), "Shop|sam|s1|shop.example|||||#\nBlog|bo|b2||||Mon Jan 01 2024|two\nlines|#\n".getBytes());
		int rows = main.table().rowCount();
		click(main.menuItemWithPath("File", "Import From", "TXT File..."));
		choose(txt);
		waitFor(() -> main.table().rowCount() == rows + 2);
		assertThat(main.table().contents()[rows]).containsExactly("Shop", "sam", "s1", "shop.example", "", "", "", "");
		assertThat(main.table().contents()[rows + 1]).containsExactly("Blog", "bo", "b2", "", "", "", "Mon Jan 01 2024", "two\nlines");
		assertThat(FileMenu.save.isEnabled()).isTrue();
	}

	@Test
	void importFromCsvAppendsTheEntriesOfAnExportedFileUpToTheTrialLimit() throws Exception {
		StringBuilder csv = new StringBuilder("\"Title      \",\"User Name  \",\"Password   \",\"Website    \",\"Email      \",\"Date Expire\",\"Date Added \",\"Notes      \",\n");
		for (int i = 0; i < 20; i++) {
			csv.append("\"T" + i + "\",\"u, v\",\"p\",\"w\",\"e@x.y\",\"\",\"\",\"say \"hi\"\",\n");
		}
		File file = file("in.csv");
		Files.write(file.toPath(), csv.toString().getBytes());
		int rows = main.table().rowCount();
		click(main.menuItemWithPath("File", "Import From", "CSV File..."));
		choose(file);
		click(message().requireMessage("UNREGISTERED, TRIAL VERSION, doesn't allow more than 15 entry's").okButton());
		waitFor(() -> main.table().rowCount() == 15);
		assertThat(main.table().contents()[rows]).containsExactly("T0", "u, v", "p", "w", "e@x.y", "", "", "say \"hi\"");
		assertThat(statusText()).endsWith("imported, " + (15 - rows) + " entries added");
	}
}
